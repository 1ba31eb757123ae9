package com.vk.superapp.core.errors

import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

/**
 * The errors a mini app gets back through the bridge, in the bridge's form:
 * {"error_type": ..., "error_data": {...}}.
 */
object VkAppsErrors {

    enum class Client(val code: Int, val reason: String) {
        UNKNOWN_ERROR(1, "Unknown error"),
        CONNECTION_LOST(3, "Connection lost"),
        USER_DENIED(4, "User denied"),
        INVALID_PARAMS(5, "Invalid params"),
        UNSUPPORTED_PLATFORM(6, "Unsupported platform"),
        INACTIVE_SCREEN(9, "Inactive screen");

        fun toJson(description: String? = null): JSONObject {
            val data = JSONObject()
                .put("error_code", code)
                .put("error_reason", reason)
            if (description != null) {
                data.put("error_description", description)
            }
            return JSONObject()
                .put("error_type", "client_error")
                .put("error_data", data)
        }
    }

    /** An API failure as "api_error" with its code and message; any other failure is unknown. */
    fun createForApi(throwable: Throwable): JSONObject {
        if (throwable !is VKApiExecutionException) {
            return Client.UNKNOWN_ERROR.toJson(throwable.message)
        }
        val data = JSONObject()
            .put("error_code", throwable.code)
            .put("error_msg", throwable.errorMsg.orEmpty())
        return JSONObject()
            .put("error_type", "api_error")
            .put("error_data", data)
    }
}
