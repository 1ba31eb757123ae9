package com.vk.superapp.api.dto.qr

/** The account the sign-in is for, as the confirmation sheet shows it. */
data class Profile(
    val userFirstName: String?,
    val userAvatarUrl: String?,
    val phone: String?
)
