package com.vk.auth.api.models

import com.vk.dto.common.id.UserId

/**
 * What a successful sign-in yields: the user's token (with its secret and lifetime in seconds, 0
 * for a token that does not expire), the user, and the hash that lets this device skip the second
 * factor next time.
 */
data class AuthResult(
    val accessToken: String,
    val secret: String?,
    val uid: UserId,
    val expiresIn: Int = 0,
    val trustedHash: String? = null
)
