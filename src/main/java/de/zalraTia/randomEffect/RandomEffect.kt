/*
 * Plugin entry point: onEnable publishes instance, which Config reads on first use, and routes
 * randompot to one RandomPotionCommand for both execution and tab completion.
 */
package de.zalraTia.randomEffect

import de.zalraTia.randomEffect.commands.RandomPotionCommand
import org.bukkit.command.PluginCommand
import org.bukkit.command.TabExecutor
import org.bukkit.plugin.java.JavaPlugin

class RandomEffect : JavaPlugin() {

    override fun onEnable() {
        instance = this

        // getCommand returns null for a command the plugin does not declare, so the !! makes
        // enabling fail then.
        val command = getCommand("randompot")!!
        command.setTabExecutor(RandomPotionCommand())
    }

    private fun PluginCommand.setTabExecutor(executor: TabExecutor) {
        setExecutor(executor)
        tabCompleter = executor
    }

    companion object {
        @JvmStatic
        lateinit var instance: RandomEffect
            private set
        const val PREFIX = "§8[§5RandomPotion§8]"
    }
}
