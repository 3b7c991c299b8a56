// Stand-in for the Bukkit API's scheduler: a task runs on the first tick past its delay.
package org.bukkit.scheduler

import org.bukkit.plugin.Plugin

class BukkitScheduler {
    private var now = 0L
    private val tasks = mutableListOf<BukkitTask>()

    fun runTaskLater(plugin: Plugin, task: Runnable, delay: Long) = BukkitTask(task, now + delay).also { tasks += it }

    fun tick() {
        now++
        val due = tasks.filter { it.runAt <= now }
        tasks -= due.toSet()
        due.forEach { if (!it.cancelled) it.task.run() }
    }
}

class BukkitTask(val task: Runnable, val runAt: Long) {
    var cancelled = false
        private set

    fun cancel() {
        cancelled = true
    }
}
