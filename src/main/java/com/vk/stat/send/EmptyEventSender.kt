package com.vk.stat.send

import com.google.gson.JsonObject
import com.vk.stat.utils.Platform

/** The sender of an app that has no statistics backend: nothing is sent, so the events stay stored. */
class EmptyEventSender : EventSender {
    override fun send(data: List<JsonObject>, platform: Platform): Boolean = false
}
