package com.vk.auth.oauth

/** The outside services a user can sign in to VK with. */
enum class VkOAuthService {
    FB,
    ESIA
}
