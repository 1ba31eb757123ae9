package com.vk.superapp.core.api.models

import com.vk.core.extensions.getOptStringOrNull
import org.json.JSONObject

/**
 * What the API sends with a ban: the name of the banned member and the token (with its secret)
 * that the blocked-user page is opened with.
 */
data class BanInfo(
    val memberName: String?,
    val accessToken: String?,
    val secret: String?
) {
    companion object {
        fun parse(json: JSONObject): BanInfo = BanInfo(
            memberName = json.getOptStringOrNull("member_name"),
            accessToken = json.getOptStringOrNull("access_token"),
            secret = json.getOptStringOrNull("secret")
        )
    }
}
