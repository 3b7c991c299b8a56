// Stand-in for the Bukkit API's static entry point: it hands on to the stand-in Server.
package org.bukkit

import org.bukkit.entity.Player

object Bukkit {
    fun getScheduler() = Server.scheduler
    fun getOnlinePlayers(): Collection<Player> = Server.players
    fun getMaxPlayers() = 20
}
