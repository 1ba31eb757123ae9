package com.vk.auth.main

import com.vk.superapp.SuperappKit
import com.vk.superapp.bridges.superappAuth

/**
 * What the host app calls of VK ID: the sign-in state and the callbacks of the auth flows.
 */
object VkClientAuthLib {

    /** Signed in to VK: the superapp parts are up and hold a session. */
    fun isLoggedIn(): Boolean = SuperappKit.isInitialized() && superappAuth.isLoggedIn()

    fun addAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.addAuthCallback(callback)
    }

    fun removeAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.removeAuthCallback(callback)
    }
}
