package com.vk.superapp.core.api.models

import com.vk.dto.common.id.UserId

/**
 * What the VK ID server answered a sign-in that gave no token: the error ([errorType], and the text
 * to show, [errorDescription], blank when the server sent none), the user it is about, and what the
 * next step needs: the silent token (with its uuid and the session [sid]) to check, the restore
 * request of an account whose owner must cancel it, the email a social sign-in found already used.
 */
data class AuthAnswer(
    val errorType: String?,
    val errorDescription: String,
    val userId: UserId,
    val email: String?,
    val sid: String?,
    val silentToken: String?,
    val silentTokenUuid: String?,
    val restoreRequestId: String?,
    val restoreHash: String?
)
