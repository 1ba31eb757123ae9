package com.vk.superapp.bridges

import com.vk.superapp.core.api.models.BanInfo

/**
 * The host app's VK session: the token it holds, and ending it.
 */
interface SuperappAuthBridge {

    /** The current session; [AuthData.accessToken] is null when signed out. */
    fun getAuth(): AuthData

    fun isLoggedIn(): Boolean

    fun logout(reason: LogoutReason)

    /** Keeps the ban that ended the session, for the screens that show it. */
    fun setBanInfo(banInfo: BanInfo)

    /** Settings of the host app's VK services. */
    val settings: Settings

    data class AuthData(val accessToken: String?)

    /** Where the VK services the VK parts open live. */
    interface Settings {
        /** The VK Pay web page (https url). */
        val vkPayEndpointV2: String
    }
}
