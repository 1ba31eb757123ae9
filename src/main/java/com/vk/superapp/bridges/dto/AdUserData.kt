package com.vk.superapp.bridges.dto

/** Whom ads are targeted at: the VK user id (null when unknown), gender and age (0 when unknown). */
data class AdUserData(
    val vkId: String? = null,
    val isFemale: Boolean = false,
    val age: Int = 0
)
