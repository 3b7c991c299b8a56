// Stand-in for the Bukkit API's command types, with only the members the plug-in and the Server use.
package org.bukkit.command

interface CommandSender {
    fun hasPermission(permission: String): Boolean
    fun sendMessage(message: String)
}

interface CommandExecutor {
    fun onCommand(cs: CommandSender, cmd: Command, label: String, args: Array<String>): Boolean
}

interface TabCompleter {
    fun onTabComplete(cs: CommandSender, cmd: Command, alias: String, args: Array<out String>): List<String>?
}

interface TabExecutor : CommandExecutor, TabCompleter

open class Command(val name: String)

/** A command that plugin.yml declares; when its executor returns false the sender gets the usage. */
class PluginCommand(name: String, private val usage: String) : Command(name) {
    var executor: CommandExecutor? = null
        private set
    var tabCompleter: TabCompleter? = null

    fun setExecutor(executor: CommandExecutor) {
        this.executor = executor
    }

    fun execute(sender: CommandSender, label: String, args: Array<String>) {
        if (executor?.onCommand(sender, this, label, args) == false) sender.sendMessage(usage.replace("<command>", label))
    }
}
