package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import com.vk.auth.oauth.VkOAuthService

/**
 * Registered with VkClientAuthLib to hear how an auth flow ends. Every method has a default,
 * so a listener overrides only the events it cares about.
 */
interface VkClientAuthCallback {

    fun onAuth(authResult: AuthResult) {}

    fun onCancel() {}

    fun onExternalServiceAuth(service: VkOAuthService) {}

    fun onTertiaryButtonClick() {}
}
