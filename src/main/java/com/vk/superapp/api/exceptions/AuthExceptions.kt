package com.vk.superapp.api.exceptions

import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.core.api.models.BanInfo

/**
 * The failures of the auth flows, each a type of its own so the callers can tell them apart.
 */
object AuthExceptions {

    /**
     * The account is banned; banInfo carries what the blocked-user page needs.
     */
    class BannedUserException(val banInfo: BanInfo) :
        Exception("User ${banInfo.memberName ?: ""} is banned")

    /**
     * The account is deactivated; [accessToken] is the session the sign-in got for it, and
     * [authCredentials] the login and password it was signed in with, when known.
     */
    class DeactivatedUserException(val accessToken: String, val authCredentials: VkAuthCredentials?) :
        Exception("User is deactivated")
}
