package com.vk.superapp.bridges

/**
 * Why the VK session is ended.
 */
enum class LogoutReason {
    AT_EXPIRED,
    USER_BANNED,
    USER_DEACTIVATED,
    PHONE_VALIDATION_DECLINED
}
