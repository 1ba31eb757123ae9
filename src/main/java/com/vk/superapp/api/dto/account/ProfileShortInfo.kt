package com.vk.superapp.api.dto.account

import com.vk.dto.common.id.UserId

/**
 * The signed-in VK user as the account settings give it: name, phone, photo and, for a token
 * issued to an app, whose token it is.
 */
data class ProfileShortInfo(
    val firstName: String,
    val lastName: String,
    val phone: String?,
    val photo200: String?,
    val email: String?,
    val userHash: String?,
    val tokenPayload: Payload?
) {

    val fullName: String
        get() = "$firstName $lastName".trim()

    /** The app and user the token was issued for. */
    data class Payload(
        val appId: Int,
        val userId: UserId
    )
}
