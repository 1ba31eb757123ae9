package com.vk.stat.utils

/** An event as it is stored and sent: the JSON object [data] (as text) for [platform]. */
data class EventData(val platform: Platform, val data: String)
