/*
 * Holds the plugin's settings. On first access it writes a header and default values into the
 * plugin configuration and saves the file. After that, each bound comes from a getter that reads
 * the current FileConfiguration. reload swaps in a freshly loaded configuration, so later reads by
 * the command and the effect tasks see new values without a restart.
 */
package de.zalraTia.randomEffect.misc

import de.zalraTia.randomEffect.RandomEffect
import org.bukkit.configuration.file.FileConfiguration

object Config {
    /**
     * This runs when the object is first touched, which must come after onEnable has set instance,
     * or the lateinit access throws.
     */
    private val plugin = RandomEffect.instance
    private var cfg: FileConfiguration = plugin.config

    init {
        cfg.options()
            .header(
                """6942069b.                         420                        6942069b.          420    d8b                   6942069420  .d420  .d420                  420    
420   Y69b                        420                        420   Y69b         420    Y8P                   420        d69P"  d69P"                   420    
420    420                        420                        420    420         420                          420        420    420                     420    
420   d69P  6934b.  69420b.   .d69420  .d34b.  69420b.d34b.  420   d34P .d34b.  694208 420  .d34b.  69420b.  6942034    694208 694208 .d34b.   .d3469b 693434 
6942069P"      "69b 420 "69b d69" 420 d69""69b 420 "420 "69b 6942069P" d69""69b 420    420 d69""69b 420 "69b 420        420    420   d8P  Y8b d69P"    420    
420 T69b   .d694208 420  420 911  420 420  420 420  420  420 420       420  420 420    420 420  420 420  420 420        420    420   69420420 420      420    
420  T34b  420  420 420  420 Y34b 420 Y34..34P 420  420  420 420       Y34..34P Y69b.  420 Y69..69P 420  420 420        420    420   Y8b.     Y69b.    Y69b.  
420   T69b "Y420420 420  420  "Y69420  "Y69P"  420  420  420 420        "Y69P"   "Y420 420  "Y69P"  420  420 6942069420 420    420    "Y6969   "Y6969P  "Y420 

Welcome to the config file for the random effect plugin.
Feel free to play with the values. Should you screw up, just delete the file for a reset^^
Keep in mind that the potion effect amplifier starts at zero! (Speed amp. 0 -> Speed 1)
"""
            )

        // copyDefaults puts the defaults below into the saved file, so missing keys get filled in
        // while values already set stay.
        cfg.options().copyDefaults(true)
        cfg.addDefault("Permission", "randompot.use")
        cfg.addDefault("MinimumDelay", 30)
        cfg.addDefault("MaximumDelay", 60)
        cfg.addDefault("MinEffectDuration", 5)
        cfg.addDefault("MaxEffectDuration", 20)
        cfg.addDefault("MinEffectAmplifier", 0)
        cfg.addDefault("MaxEffectAmplifier", 4)

        // Saving here creates the file on the first run, with the header and defaults.
        plugin.saveConfig()
    }

    fun reload() {
        plugin.reloadConfig()
        // reloadConfig loads a new configuration object, so without this reassignment the getters
        // would keep reading the old one.
        cfg = plugin.config
    }

    val minDelay get() = cfg.getInt("MinimumDelay")
    val maxDelay get() = cfg.getInt("MaximumDelay")
    val minDuration get() = cfg.getInt("MinEffectDuration")
    val maxDuration get() = cfg.getInt("MaxEffectDuration")
    val minAmplifier get() = cfg.getInt("MinEffectAmplifier")
    val maxAmplifier get() = cfg.getInt("MaxEffectAmplifier")
    /**
     * toString turns a missing value into the text "null" instead of a null permission.
     */
    val permission get() = cfg.getString("Permission").toString()
}
