package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * Model of the server response for the app check access request.
 */
data class CheckAccessResponse(val token: String) {
    companion object {
        /**
         * Parses a JSON object into a [CheckAccessResponse].
         *
         * @param json The JSON object to parse.
         * @return The parsed [CheckAccessResponse].
         */
        fun parse(json: JSONObject): CheckAccessResponse {
            // optString yields an empty string when "token" is absent, so parsing does not throw.
            val token = json.optString("token")
            return CheckAccessResponse(token)
        }
    }
}
