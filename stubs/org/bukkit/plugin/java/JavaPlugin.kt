// Stand-in for the Bukkit API's plug-in base class; the Server sets its data folder and commands.
package org.bukkit.plugin.java

import org.bukkit.command.PluginCommand
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.plugin.Plugin
import java.io.File

open class JavaPlugin : Plugin {
    lateinit var dataFolder: File
    var commands = mapOf<String, PluginCommand>()
    private var loaded: FileConfiguration? = null

    /** Read from config.yml in the data folder on first use. */
    val config get() = loaded ?: FileConfiguration(configFile).also { loaded = it }
    private val configFile get() = File(dataFolder, "config.yml")

    open fun onEnable() {}

    fun getCommand(name: String) = commands[name]

    fun saveConfig() = config.save(configFile)

    fun reloadConfig() {
        loaded = FileConfiguration(configFile)
    }
}
