package com.vk.api.sdk.exceptions

import org.json.JSONObject

/**
 * An error answer of the API: its code, the method that gave it and the message; userBanInfo is
 * the ban description the server adds when the user is banned.
 */
open class VKApiExecutionException(
    val code: Int,
    val apiMethod: String,
    val errorMsg: String?,
    val userBanInfo: JSONObject? = null
) : Exception("Api error $code in $apiMethod: $errorMsg") {

    /**
     * Code 9: too many similar requests in a short time.
     */
    val isFloodError: Boolean
        get() = code == FLOOD_CONTROL

    companion object {
        const val FLOOD_CONTROL = 9

        /**
         * Reads the "error" object of an answer.
         */
        fun parse(error: JSONObject, method: String): VKApiExecutionException =
            VKApiExecutionException(
                error.optInt("error_code", -1),
                method,
                error.optString("error_msg").takeIf { it.isNotEmpty() },
                error.optJSONObject("ban_info")
            )
    }
}
