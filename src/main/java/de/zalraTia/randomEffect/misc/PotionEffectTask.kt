package de.zalraTia.randomEffect.misc

import de.zalraTia.randomEffect.RandomEffect
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import org.bukkit.scheduler.BukkitTask
import java.security.SecureRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

class PotionEffectTask(private val player: Player) {

    private lateinit var bukkitTask: BukkitTask

    init {
        // Every instance joins the shared list on construction, even before start.
        tasks.add(this)
    }

    fun start() {
        // A one-shot task that reschedules itself, so each run draws a fresh delay. With 30/60
        // seconds it waits 600–1200 ticks. Both bounds are inclusive; a min above its max throws.
        bukkitTask = Bukkit.getScheduler().runTaskLater(RandomEffect.instance, Runnable {
            // The chain ends once the player is offline.
            if(!Bukkit.getOnlinePlayers().contains(player)) {
                stop()
                return@Runnable
            }

            // With 5/20 the duration is 100–400 ticks and with 0/4 the amplifier 0–4, both bounds
            // inclusive.
            val duration = Random.nextInt(Config.minDuration, Config.maxDuration + 1) * 20
            val amplifier = Random.nextInt(Config.minAmplifier, Config.maxAmplifier + 1)
            player.addPotionEffect(
                PotionEffect(effectTypes.random(random), duration, amplifier, false)
            )

            // Reassigns bukkitTask, so stop always cancels the latest pending run.
            start()
        }, Random.nextLong(Config.minDelay * 20L, Config.maxDelay * 20L + 1))
    }

    fun stop() {
        // A task whose start threw has no run to cancel; either way it leaves the shared list.
        if (::bukkitTask.isInitialized) bukkitTask.cancel()
        tasks.remove(this)
    }

    companion object {
        private val random = SecureRandom().asKotlinRandom()
        // Only the starting capacity; the list still grows past the player limit.
        val tasks = ArrayList<PotionEffectTask>(Bukkit.getMaxPlayers())

        private val effectTypes = PotionEffectType.values().toMutableList().apply {
            // weight non-deadly effects higher
            val notDeadly = PotionEffectType.values().filter {
                it != PotionEffectType.HARM && it != PotionEffectType.WITHER
            }
            // Each non-deadly type now appears three times and HARM and WITHER once each, a 3:1
            // weighting.
            repeat(2) { addAll(notDeadly) }
            shuffle()
        }
    }
}
