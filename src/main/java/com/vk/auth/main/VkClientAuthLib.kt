package com.vk.auth.main

import com.vk.superapp.SuperappKit
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.bridges.superappAuth

/**
 * What the host app calls of VK ID: the sign-in state and the callbacks of the auth flows.
 */
object VkClientAuthLib {

    @Volatile
    private var profileInfo: ProfileShortInfo? = null

    /** Signed in to VK: the superapp parts are up and hold a session. */
    fun isLoggedIn(): Boolean = SuperappKit.isInitialized() && superappAuth.isLoggedIn()

    /** The signed-in user's profile as last loaded; null until it is loaded. */
    fun getProfileInfo(): ProfileShortInfo? = profileInfo

    /** Keeps the profile loaded for the signed-in user (null when signed out). */
    fun updateProfileInfo(info: ProfileShortInfo?) {
        profileInfo = info
    }

    fun addAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.addAuthCallback(callback)
    }

    fun removeAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.removeAuthCallback(callback)
    }
}
