// Stand-in for the Bukkit API's YAML configuration, read and written through SnakeYAML.
package org.bukkit.configuration.file

import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml
import java.io.File

class FileConfiguration(file: File) {
    private val values: MutableMap<String, Any> =
        (if (file.exists()) Yaml().load<MutableMap<String, Any>?>(file.readText()) else null) ?: LinkedHashMap()
    private val defaults = LinkedHashMap<String, Any>()
    private var header = ""
    private var copyDefaults = false

    inner class Options {
        fun header(header: String) = apply { this@FileConfiguration.header = header }
        fun copyDefaults(copyDefaults: Boolean) = apply { this@FileConfiguration.copyDefaults = copyDefaults }
    }

    fun options() = Options()

    fun addDefault(path: String, value: Any) {
        defaults[path] = value
    }

    /**
     * Paths are flat keys here, whereas Bukkit reads dots in a path as nested sections.
     */
    private fun get(path: String) = values[path] ?: defaults[path]
    fun getInt(path: String) = (get(path) as? Number)?.toInt() ?: 0
    fun getString(path: String) = get(path)?.toString()

    /** Writes the header as `# ` lines, then the values; with copyDefaults each missing default too. */
    fun save(file: File) {
        if (copyDefaults) defaults.forEach { (path, value) -> values.putIfAbsent(path, value) }
        val yaml = Yaml(DumperOptions().apply { defaultFlowStyle = DumperOptions.FlowStyle.BLOCK })
        file.parentFile.mkdirs()
        file.writeText(header.trimEnd().lines().joinToString("") { "# $it\n" } + yaml.dump(values))
    }
}
