package com.vk.stat.send

import com.google.gson.JsonObject
import com.vk.stat.utils.Platform

/** Sends stored events to a statistics backend. */
interface EventSender {
    /** Sends [data] to [platform]; true when the backend took them (they are then removed). */
    fun send(data: List<JsonObject>, platform: Platform): Boolean
}
