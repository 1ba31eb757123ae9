package com.vk.common.api.generated

import com.google.gson.stream.JsonReader

/**
 * One API method ready to be sent: its name, the parameters already given as strings, and the
 * parser that turns the server's answer into [T].
 */
interface ApiMethodCall<T> {
    val method: String

    val params: Map<String, String>

    fun parseResponse(reader: JsonReader): T
}
