package com.vk.superapp.api.dto.user

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebImage

/** The little a VK mini app may learn about a user: name, gender, privacy, photo and city. */
data class WebUserShortInfo(
    val id: UserId,
    val firstName: String,
    val lastName: String,
    val isFemale: Boolean,
    val isClosed: Boolean,
    val canAccessClosed: Boolean,
    val photo: WebImage,
    val city: String?
)
