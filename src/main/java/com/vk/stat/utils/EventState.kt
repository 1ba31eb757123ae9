package com.vk.stat.utils

/**
 * What the event generator remembers between events: the last event and the last navigation event,
 * which the next events refer back to. Kept across restarts by the storage.
 */
class EventState {

    /** One remembered event: its id, the screen it happened on, and when (ms). */
    data class State(val id: Long, val screen: String?, val timeMs: Long)

    @Volatile
    var lastEvent: State? = null
        private set

    @Volatile
    var lastNavEvent: State? = null
        private set

    fun setLastEvent(state: State?) {
        lastEvent = state
    }

    fun setLastNavEvent(state: State?) {
        lastNavEvent = state
    }
}
