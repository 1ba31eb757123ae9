package com.vk.superapp.bridges.dto

import com.vk.dto.common.id.UserId

/**
 * A VK session a web page signs in with: the access token of [userId], its secret (null when the token
 * needs none), how long it lives (s, 0: without limit) and when it was made (ms, 0 when unknown).
 */
data class AuthData(
    val accessToken: String,
    val userId: UserId,
    val secret: String?,
    val expiresInSec: Int,
    val createdMs: Long
)
