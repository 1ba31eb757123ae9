package com.vk.superapp.browser.internal.delegates.data

import com.vk.auth.api.models.AuthResult

/**
 * Why a VK web screen closes: the user signed out (and may be sent to the login and password
 * screen), or signed in.
 */
sealed class VkUiCloseData {
    class Logout(val showLoginPassword: Boolean) : VkUiCloseData()

    class Auth(val authResult: AuthResult) : VkUiCloseData()
}
