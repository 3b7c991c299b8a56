/*
 * Drives the plug-in through the stub Server's console and checks its replies, its config file and
 * the effects its scheduled chains hand out. The companion enables the plug-in once for the whole
 * class and gathers every printed line in one shared list. Each helper clears that list, runs
 * commands or scheduler ticks, and returns what they printed. Before each test the chains are
 * stopped and the players are reset to Alice, an operator, and Bob, who is not.
 */
package de.zalraTia.randomEffect

import de.zalraTia.randomEffect.commands.RandomPotionCommand
import org.bukkit.Server
import org.bukkit.entity.Player
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import java.io.File
import java.nio.file.Files
import kotlin.test.*

/** The plug-in in the stand-in server, enabled once per JVM as Config keeps the first instance. */
class RandomEffectTest {
    companion object {
        private val printed = mutableListOf<String>()
        /**
         * Server.load sets the data folder to the plugins folder plus the name in plugin.yml, so
         * this file is read only if that name is RandomEffect.
         */
        private val config = File(Files.createTempDirectory("plugins").toFile(), "RandomEffect/config.yml")
        private lateinit var firstConfig: String

        @BeforeAll
        @JvmStatic
        fun enable() {
            config.parentFile.mkdirs()
            // A value already in the file lets the first-use test check that it survives while the
            // defaults fill in the rest.
            config.writeText("MaximumDelay: 99\n")
            Server.out = { printed += it }
            Server.load(config.parentFile.parentFile)
            // The file is read after one command, so it holds what the plug-in wrote by then.
            Server.dispatch("randompot")
            firstConfig = config.readText()
        }
    }

    // Returns a copy because the next helper call clears the shared list.
    private fun printed(action: () -> Unit) = printed.apply { clear(); action() }.toList()
    private fun run(line: String) = printed { Server.dispatch(line) }
    private fun tick(ticks: Int) = printed { repeat(ticks) { Server.scheduler.tick() } }

    /** Writes the delays, durations and amplifiers, each as min and max, and reloads. */
    private fun configure(vararg values: Int): List<String> {
        // The order matches the arguments of configure; zip stops at the shorter list.
        val keys = listOf("MinimumDelay", "MaximumDelay", "MinEffectDuration", "MaxEffectDuration", "MinEffectAmplifier", "MaxEffectAmplifier")
        // Rewrites the whole file, so the header and Permission lines are dropped.
        config.writeText(keys.zip(values.toList()).joinToString("") { (key, value) -> "$key: $value\n" })
        return run("randompot reload")
    }

    @BeforeEach
    fun players() {
        // The scheduler and plug-in are shared, so chains from the previous test must be cancelled
        // first.
        run("randompot stop")
        Server.players.clear()
        Server.players += listOf(Player("Alice", true), Player("Bob", false))
    }

    @Test
    fun `enable registers randompot with one command object as executor and completer`() {
        val command = Server.commands.getValue("randompot")
        assertIs<RandomPotionCommand>(command.executor)
        assertSame<Any?>(command.executor, command.tabCompleter)
    }

    @Test
    fun `first use writes the header and the defaults and keeps values in the file`() {
        assertContains(firstConfig, "# Welcome to the config file")
        listOf("Permission: randompot.use", "MinimumDelay: 30", "MaximumDelay: 99", "MinEffectDuration: 5",
            "MaxEffectDuration: 20", "MinEffectAmplifier: 0", "MaxEffectAmplifier: 4").forEach { assertContains(firstConfig, "\n$it\n") }
    }

    @Test
    fun `start gives every online player effects in the configured ranges until the player leaves`() {
        // Durations of 3 to 5 seconds give 60 to 100 ticks; with a delay of at most 2 seconds (40
        // ticks), 200 ticks give each player at least 5 effects.
        configure(1, 2, 3, 5, 1, 3)
        assertEquals(listOf("§8[§5RandomPotion§8]§a has been§2 started"), run("randompot start"))
        val effects = tick(200)
        assertTrue(effects.all { Regex("(Alice|Bob) gets \\w+ amplifier [1-3] for (60|80|100) ticks").matches(it) })
        assertTrue(effects.count { it.startsWith("Alice") } >= 5 && effects.count { it.startsWith("Bob") } >= 5)
        run("kick Bob")
        assertTrue(tick(100).none { it.startsWith("Bob") })
    }

    @Test
    fun `stop cancels every chain, also of a second start and after a start that threw`() {
        // A minimum delay above the maximum makes start throw.
        configure(2, 1, 1, 1, 0, 0)
        assertFails { run("randompot start") }
        configure(1, 1, 1, 1, 0, 0)
        run("randompot start")
        run("randompot start")
        assertEquals(listOf("§8[§5RandomPotion§8]§c has been§4 stopped"), run("randompot stop"))
        assertEquals(emptyList(), tick(100))
    }

    @Test
    fun `reload lists the new values and the chains use them, a minimum equal to its maximum included`() {
        val reply = configure(1, 1, 3, 3, 2, 2).single()
        listOf("Delay§7: 1/1", "EffectAmp.§7: 2/2", "EffectDuration§7: 3/3").forEach { assertContains(reply, "Min/Max$it") }
        run("randompot start")
        // With a delay of 1/1, nothing fires in the first 19 ticks and both players get an effect
        // on the 20th; the second round shows the chain reschedules itself.
        repeat(2) {
            assertEquals(emptyList(), tick(19))
            val effects = tick(1)
            assertEquals(2, effects.size)
            assertTrue(effects.all { Regex("(Alice|Bob) gets \\w+ amplifier 2 for 60 ticks").matches(it) })
        }
    }

    @Test
    fun `only a sender with the permission may run or complete the command`() {
        assertEquals(listOf("[Bob] §cNo Permission!"), run("Bob: randompot start"))
        // A trailing tab prints the completion list, and an empty list prints as [].
        assertEquals(listOf("[]"), run("Bob: randompot \t"))
    }

    @Test
    fun `randompot alone shows the usage and an unknown subcommand nothing`() {
        assertEquals(listOf("/randompot <start|stop|reload>"), run("randompot"))
        assertEquals(emptyList(), run("randompot foo"))
    }

    @Test
    fun `the first argument completes by a prefix that ignores case, later ones not at all`() {
        // ST matches both start and stop.
        assertEquals(listOf("[start, stop]"), run("randompot ST\t"))
        assertEquals(listOf("[]"), run("randompot start s\t"))
    }

    @Test
    fun `non-deadly effects are three times as likely as HARM and WITHER`() {
        // With a delay of 0, each task runs on the next tick, so 5000 ticks give many samples.
        configure(0, 0, 1, 1, 0, 0)
        run("randompot start")
        val types = tick(5000).map { it.split(" ")[2] }
        val perDeadlyType = types.count { it == "HARM" || it == "WITHER" } / 2.0
        val perOtherType = (types.size - 2 * perDeadlyType) / (PotionEffectType.values().size - 2)
        // Three times as likely gives a ratio of 1/3; the band allows for random spread.
        assertTrue(perDeadlyType / perOtherType in 0.2..0.5, "ratio ${perDeadlyType / perOtherType}")
    }
}
