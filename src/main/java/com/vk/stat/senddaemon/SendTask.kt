package com.vk.stat.senddaemon

/** Work the send daemon runs: [action] gets whether it sends the important events. */
sealed class SendTask(val delay: Long, val action: (important: Boolean) -> Unit)

/** Runs once, [delay] ms after it is added, for the [important] events or the others. */
class OneTimeTask(val important: Boolean, delay: Long, action: (important: Boolean) -> Unit) : SendTask(delay, action)

/**
 * Runs every [delay] ms while the daemon runs (first at once when [sendImmediately]), each time for
 * the important events and then for the others.
 */
class RecurringSendTask(val sendImmediately: Boolean, delay: Long, action: (important: Boolean) -> Unit) : SendTask(delay, action)
