/*
 * Turns an event generator's last state and last navigation state into JSON with Gson and back for
 * storage, and rebuilds an EventState from them.
 */
package com.vk.stat.storage.state

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vk.stat.utils.EventState

internal data class StateWrapper(val lastState: EventState.State? = null, val lastNavState: EventState.State? = null) {

    companion object {

        private val gson = Gson()
        private val parser = JsonParser()

        /**
         * A null object yields a wrapper with both states null, so toEventState still produces an
         * EventState.
         */
        fun fromJson(json: JsonObject?): StateWrapper {
            if (json == null) {
                return StateWrapper()
            }

            return gson.fromJson(json, StateWrapper::class.java)
        }

        fun toJson(stateWrapper: StateWrapper): String {
            return gson.toJson(stateWrapper)
        }
    }

    fun toEventState(): EventState {
        return EventState().apply {
            setLastEvent(lastState)
            setLastNavEvent(lastNavState)
        }
    }
}
