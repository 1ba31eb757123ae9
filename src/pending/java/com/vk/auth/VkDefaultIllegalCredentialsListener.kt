/*
 * Handles API reports of invalid credentials or a deactivated user by logging out of the superapp
 * auth. It first skips ignored methods and calls made when there is no access token. Invalid
 * credentials with ban info store the parsed ban and log out as banned, and can then open a ban
 * screen in a browser activity. Without ban info, the logout reason is token expiry. Deactivation
 * logs out as deactivated and can open the passport screen. Both handlers hold the instance lock
 * and end by calling the supplied action.
 */
package com.vk.auth

import android.content.Context
import android.content.Intent
import com.vk.api.sdk.VKApiIllegalCredentialsListener
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.api.models.BanInfo
import org.json.JSONObject

/**
 * Default implementation of [VKApiIllegalCredentialsListener]
 *
 *
 * @property context Context
 * @property openBanScreenOnUserBanned Boolean is open ban screen if user is banned
 * @property openPassportOnUserDeactivated Boolean is open passport if user is deactivated
 * @property onIllegalCredentialsAction Function0<Unit> will be invoke with completed logout
 */
public open class VkDefaultIllegalCredentialsListener(
    protected val context: Context,
    protected val openBanScreenOnUserBanned: Boolean = false,
    protected val openPassportOnUserDeactivated: Boolean = false,
    protected val onIllegalCredentialsAction: () -> Unit = {}
) : VKApiIllegalCredentialsListener {

    // Subclasses return true to leave chosen methods unhandled; by default every method except
    // those in ignoredMethods is handled.
    protected open fun isGodMethod(methodName: String?): Boolean = false

    protected fun getAccessToken(): String? = superappAuth.getAuth().accessToken

    @Synchronized
    override fun onInvalidCredentials(methodName: String?, userBanInfo: JSONObject?) {

        if (methodName in ignoredMethods || isGodMethod(methodName)) {
            return
        }

        val token = getAccessToken()
        if (token.isNullOrBlank()) {
            // no access token: nothing to log out
            return
        }

        // Held outside the branch so the parsed ban is still available after logout for the ban
        // screen.
        var banInfo: BanInfo? = null
        val reason: LogoutReason = if (userBanInfo != null) {
            banInfo = BanInfo.parse(userBanInfo)
            superappAuth.setBanInfo(banInfo)
            LogoutReason.USER_BANNED
        } else {
            LogoutReason.AT_EXPIRED
        }

        superappAuth.logout(reason)
        // The screen opens only when the flag is set and ban info came in; an expired token never
        // opens it.
        if (openBanScreenOnUserBanned) {
            banInfo?.let {
                val args = VkAuthBrowserFragment.Companion.createArgsForBanedUser(it)
                context.startActivityWithNewTaskFlag(
                    VkBrowserActivity.Companion.createIntent(
                        context = context,
                        fragmentClass = VkAuthBrowserFragment::class.java,
                        args = args
                    ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
        }
        // Runs after logout whether or not a screen was opened.
        onIllegalCredentialsAction()
    }

    @Synchronized
    override fun onUserDeactivated(methodName: String?) {

        if (methodName in ignoredMethods || isGodMethod(methodName)) {
            return
        }

        // The token is read before logout, so the passport screen receives the token that was
        // current before logging out.
        val token = getAccessToken()
        if (token.isNullOrBlank()) {
            // no access token: nothing to log out
            return
        }

        superappAuth.logout(LogoutReason.USER_DEACTIVATED)

        if (openPassportOnUserDeactivated) {
            VkClientAuthLib.openPassport(
                context = context,
                accessToken = token
            )
        }

        onIllegalCredentialsAction()
    }

    companion object {

        /**
         * A credential error reported by "auth.logout" itself returns early instead of starting
         * another logout.
         */
        private val ignoredMethods: Array<String> = arrayOf("auth.logout")
    }
}
