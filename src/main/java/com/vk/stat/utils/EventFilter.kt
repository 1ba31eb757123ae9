package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/** Decides which events the statistics keep and send. */
interface EventFilter {

    /** Whether the statistics may log what they save and send. */
    fun canLogEvents(): Boolean

    /** Whether product events must not be sent (they are then dropped instead). */
    fun disallowProductEventsSend(): Boolean

    /** Whether [event] is kept; [anonymousEvent] when no user is signed in. */
    fun isAvailable(event: StatEvent, anonymousEvent: Boolean): Boolean

    /** Forgets what the filter learnt (e.g. the server's settings). */
    fun clear()
}
