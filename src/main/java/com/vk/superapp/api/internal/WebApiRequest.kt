package com.vk.superapp.api.internal

import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.common.api.generated.ApiMethodCall
import org.json.JSONObject

/**
 * A request written by hand rather than generated: the subclass names the method, adds its
 * parameters with param in init, and reads the whole answer (the "response" wrapper included) in
 * parse.
 */
abstract class WebApiRequest<T>(private val method: String) : ApiCommand<T>() {

    private val params = LinkedHashMap<String, String>()

    /** A null value is not sent. */
    protected fun param(name: String, value: String?) {
        if (value != null) params[name] = value
    }

    protected fun param(name: String, value: Int) {
        params[name] = value.toString()
    }

    /** Sent as 1 or 0, the API's form of booleans. */
    protected fun param(name: String, value: Boolean) {
        params[name] = if (value) "1" else "0"
    }

    abstract fun parse(responseJson: JSONObject): T

    override fun onExecute(manager: VKApiManager): T = manager.execute(object : ApiMethodCall<T> {
        override val method: String = this@WebApiRequest.method
        override val params: Map<String, String> = this@WebApiRequest.params.toMap()
        override fun parseResponse(reader: JsonReader): T =
            parse(JSONObject(JsonParser.parseReader(reader).toString()))
    })
}
