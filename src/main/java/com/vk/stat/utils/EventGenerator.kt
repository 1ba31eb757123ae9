package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/** Turns events into what is stored and sent, for the platform that takes them. */
interface EventGenerator {
    /**
     * [event], made at [timeMs] with [state] as the last events, as stored data; its platform is
     * [Platform.NO_PLATFORM] when no platform takes it. May update [state].
     */
    fun generateEvent(timeMs: Long, event: StatEvent, state: EventState): EventData
}
