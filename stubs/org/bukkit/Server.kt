// Stand-in for the Minecraft server that loads the plug-in, with a console to type commands into.
package org.bukkit

import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitScheduler
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

object Server {
    /** Where every printed line goes. */
    var out: (String) -> Unit = ::println
    val players = mutableListOf<Player>()
    val scheduler = BukkitScheduler()
    val commands = mutableMapOf<String, PluginCommand>()
    private val console = object : CommandSender {
        override fun hasPermission(permission: String) = true
        override fun sendMessage(message: String) = out(message)
    }

    /** Reads plugin.yml, creates the main class, registers its commands and enables it. */
    fun load(pluginsFolder: File) {
        val description = Yaml().load<Map<String, Any>>(javaClass.getResourceAsStream("/plugin.yml"))
        val plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.dataFolder = File(pluginsFolder, description["name"] as String)
        (description["commands"] as Map<String, Map<String, String>?>).forEach { (name, info) ->
            commands[name] = PluginCommand(name, info?.get("usage") ?: "")
        }
        plugin.commands = commands
        plugin.onEnable()
    }

    /** One console line: `NAME: ` runs it as that player, a trailing tab prints completions. */
    fun dispatch(line: String) {
        val name = line.substringBefore(": ", "")
        val sender = if (name == "") console else players.find { it.name == name } ?: return out("$name is not online")
        val words = line.substringAfter(": ").trimEnd('\t').split(" ")
        if (words[0] == "kick") return run { players.removeIf { it.name == words.getOrNull(1) } }
        val command = commands[words[0]] ?: return out("Unknown command: ${words[0]}")
        val args = words.drop(1).toTypedArray()
        if (line.endsWith('\t')) out(command.tabCompleter?.onTabComplete(sender, command, words[0], args).toString())
        else command.execute(sender, words[0], args)
    }
}

/** Console: the arguments name the players online (`+NAME` an operator); one command a line. */
fun main(args: Array<String>) {
    args.forEach { Server.players += Player(it.removePrefix("+"), it.startsWith("+")) }
    Server.load(File("plugins"))
    val lines = LinkedBlockingQueue<String>()
    thread(isDaemon = true) {
        generateSequence(::readLine).forEach(lines::put)
        lines.put("stop")
    }
    while (true) {
        generateSequence { lines.poll() }.forEach {
            if (it == "stop") return
            // As a server does, a command that throws is reported and the server runs on.
            runCatching { Server.dispatch(it) }.onFailure { e -> Server.out("Command failed: $e") }
        }
        Server.scheduler.tick()
        Thread.sleep(50)
    }
}
