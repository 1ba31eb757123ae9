/*
 * One-time tasks added before start wait in a list and are scheduled when start runs; afterwards
 * they go straight to the executor. Both methods are synchronized, so no task can be added between
 * the isStarted check and the draining of that list.
 */
package com.vk.stat.senddaemon

import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs the recurring [tasks] on their periods and the one-time tasks after their delays, on one
 * background thread. A failing task is logged; the others go on.
 */
class RealSendDaemon(private val tasks: List<RecurringSendTask>) : SendDaemon {

    /**
     * One thread, so tasks never run at the same time.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { Thread(it, "VKStatsSendDaemon") }
    private val waiting = mutableListOf<OneTimeTask>()

    @Volatile
    override var isStarted: Boolean = false
        private set

    @Synchronized
    override fun start() {
        // A second start is ignored, so recurring tasks are never scheduled twice.
        if (isStarted) return
        isStarted = true
        tasks.forEach { task ->
            val initialDelay = if (task.sendImmediately) 0L else task.delay
            // With a fixed delay, each run starts delay ms after the previous one ends.
            executor.scheduleWithFixedDelay({
                runSafely(task, true)
                runSafely(task, false)
            }, initialDelay, task.delay, TimeUnit.MILLISECONDS)
        }
        waiting.forEach(::schedule)
        waiting.clear()
    }

    @Synchronized
    override fun addTask(task: OneTimeTask) {
        if (isStarted) schedule(task) else waiting.add(task)
    }

    private fun schedule(task: OneTimeTask) {
        executor.schedule({ runSafely(task, task.important) }, task.delay, TimeUnit.MILLISECONDS)
    }

    private fun runSafely(task: SendTask, important: Boolean) {
        // An exception escaping a periodic task would cancel all its later runs.
        try {
            task.action(important)
        } catch (t: Throwable) {
            Log.e("RealSendDaemon", "send task failed", t)
        }
    }
}
