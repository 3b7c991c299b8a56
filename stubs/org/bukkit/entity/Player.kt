// Stand-in for the Bukkit API's player: an operator holds every permission, another none of this plug-in's.
package org.bukkit.entity

import org.bukkit.Server
import org.bukkit.command.CommandSender
import org.bukkit.potion.PotionEffect

class Player(val name: String, private val op: Boolean) : CommandSender {
    override fun hasPermission(permission: String) = op
    override fun sendMessage(message: String) = Server.out("[$name] $message")

    fun addPotionEffect(effect: PotionEffect) =
        Server.out("$name gets ${effect.type} amplifier ${effect.amplifier} for ${effect.duration} ticks")
}
