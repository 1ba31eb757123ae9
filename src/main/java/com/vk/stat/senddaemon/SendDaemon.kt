package com.vk.stat.senddaemon

/** Runs the statistics' send tasks in the background. */
interface SendDaemon {

    val isStarted: Boolean

    /** Starts the recurring tasks; tasks added before run from now on. */
    fun start()

    fun addTask(task: OneTimeTask)

    /** The daemon of the unit tests: it never runs anything. */
    class EmptySendDaemon : SendDaemon {
        override var isStarted: Boolean = false
            private set

        override fun start() {
            isStarted = true
        }

        override fun addTask(task: OneTimeTask) = Unit
    }
}
