package com.vk.superapp.api.exceptions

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
}
