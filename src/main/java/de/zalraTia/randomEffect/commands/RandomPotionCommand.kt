/*
 * Handles the randompot command. After a permission check against Config, start launches a
 * PotionEffectTask for each online player, and stop cancels every tracked task. reload rereads the
 * config file and echoes the new bounds. Tab completion offers the three subcommand names for the
 * first argument only.
 */
package de.zalraTia.randomEffect.commands

import de.zalraTia.randomEffect.RandomEffect
import de.zalraTia.randomEffect.misc.Config
import de.zalraTia.randomEffect.misc.PotionEffectTask
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabExecutor

class RandomPotionCommand : TabExecutor {
    private val subCommands = listOf("start", "stop", "reload")

    override fun onCommand(cs: CommandSender, cmd: Command, label: String, args: Array<String>): Boolean {
        // The permission is read on each call, so a reload takes effect at once.
        if (!cs.hasPermission(Config.permission)) {
            cs.sendMessage("§cNo Permission!")
            return true
        }

        // Returning false makes Bukkit show the command's usage message.
        if (args.isEmpty()) return false
        // An unknown subcommand matches no branch and returns true with no message.
        when (args[0]) {
            "reload" -> {
                Config.reload()
                val newValues = "\n" +
                        "§f| §8» §6Min/MaxDelay§7: " + Config.minDelay + '/' + Config.maxDelay + '\n' +
                        "§f| §8» §6Min/MaxEffectAmp.§7: " + Config.minAmplifier + '/' + Config.maxAmplifier + '\n' +
                        "§f| §8» §6Min/MaxEffectDuration§7: " + Config.minDuration + '/' + Config.maxDuration
                cs.sendMessage("${RandomEffect.PREFIX} §aReloaded. §eNew values§7: $newValues")
            }

            "stop" -> {
                // Cancels each pending run and, over a copy, empties the list; a later start begins
                // new chains.
                PotionEffectTask.tasks.toList().forEach { it.stop() }
                cs.sendMessage("${RandomEffect.PREFIX}§c has been§4 stopped")
            }

            "start" -> {
                // Nothing checks for existing tasks, so running start twice gives each player two
                // parallel chains.
                Bukkit.getOnlinePlayers().forEach { PotionEffectTask(it).start() }
                cs.sendMessage("${RandomEffect.PREFIX}§a has been§2 started")
            }
        }

        return true
    }

    override fun onTabComplete(cs: CommandSender, cmd: Command, alias: String, args: Array<out String>): List<String> {
        // Matching ignores case, so "St" yields start and stop.
        if (args.size > 1 || !cs.hasPermission(Config.permission)) return emptyList()
        return subCommands.filter { it.startsWith(args[0], true) }
    }
}
