/*
 * Shows a VK web UI page inside the auth flow, with a JS auth bridge whose auth data, credentials
 * and close behaviour come from fragment arguments when present. Companion builders produce those
 * arguments for the passport, restore and blocked-user pages. Closing is intercepted by `closer`:
 * logout may queue a reopen of the login/password screen, and auth results go to every registered
 * AuthLib callback. Then, on the UI thread, the replaceable close callback runs, followed by any
 * queued activity start. A private lifecycle helper keeps the navigation bar untouched and sets
 * status bar lightness from the theme.
 */
package com.vk.auth.vkui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.vk.auth.AuthIntentHelper
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.VkAuthFragmentLifeCycle
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.core.util.KeyboardUtils
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.internal.bridges.js.JsVkOverridenAuthBridge
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.ui.VkBrowserFragment
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.extensions.closePath
import com.vk.superapp.core.utils.ThreadUtils

open class VkAuthBrowserFragment : VkBrowserFragment() {

    /**
     * Default close action presses back on the hosting activity, if there is one.
     */
    private var closerCallback: (VkUiCloseData) -> Unit = { activity?.onBackPressed() }
    /**
     * Each read returns a fresh wrapper; assigning only swaps the inner callback, so the logout
     * and auth handling below always runs before the assigned callback.
     */
    override var closer: (VkUiCloseData) -> Unit
        get() = { closeData ->
            var authActivityIntent: Pair<Context, Intent>? = null
            if (closeData is VkUiCloseData.Logout) {
                // Only a logout that asks for the login/password screen builds an intent;
                // SINGLE_TOP with CLEAR_TOP reuses an existing auth activity in the stack instead
                // of stacking another.
                if (closeData.showLoginPassword) {
                    val context = requireContext()
                    val authIntent = Intent(context, VkClientAuthActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The context is captured here, before posting, so the later start does not
                    // call requireContext after closerCallback may have detached the fragment.
                    authActivityIntent = context to AuthIntentHelper.putOpenLoginPass(authIntent, true)
                }
            } else if (closeData is VkUiCloseData.Auth) {
                // Callbacks are notified on the calling thread, before the UI-thread post.
                AuthLib.forEachCallback { callback -> callback.onAuth(closeData.authResult) }
            }

            ThreadUtils.runUiThread {
                closerCallback(closeData)
                authActivityIntent?.let { (context, intent) -> context.startActivityWithNewTaskFlag(intent) }
            }
        }
        set(value) {
            closerCallback = value
        }

    /**
     * Created on first use by a lifecycle override and bound to this fragment.
     */
    private val fragmentLifeCycle by lazy { VkAuthVkUiFragmentLifeCycle(this) }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentLifeCycle.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        fragmentLifeCycle.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLifeCycle.onViewCreated(view)
        KeyboardUtils.hideKeyboard(view)
    }

    override fun provideBridge() = JsVkOverridenAuthBridge(
        presenter,
        {
            // A passed access token replaces the bridge's auth data, with the default user id and
            // zeroed numeric fields; without it the bridge's own value is kept.
            arguments?.getString("accessToken")?.let {
                AuthData(
                    it,
                    UserId.DEFAULT,
                    arguments?.getString("secret"),
                    0,
                    0L
                )
            } ?: it
        },
        {
            // Stored credentials win over the bridge's default.
            arguments?.getParcelable<VkAuthCredentials>("authCredentials") ?: it
        },
        {
            // A stored keepAlive of true forces false; otherwise the bridge's value passes
            // through.
            arguments?.getBoolean("keepAlive", false) != true && it
        }
    )

    private class VkAuthVkUiFragmentLifeCycle(fragment: Fragment) : VkAuthFragmentLifeCycle(fragment) {
        // Navigation bar updates are ignored here.
        override fun updateNavigationBar(value: Boolean) = Unit

        override fun updateStatusBar(value: Boolean) {
            super.updateStatusBar(value)
            // After the base update, the status bar is light exactly when the dark theme is not
            // active.
            setStatusBarIsLight(!superappUi.isDarkThemeActive())
        }
    }

    companion object {
        fun createArgsForPassport(
            accessToken: String?,
            authCredentials: VkAuthCredentials?,
            forceCloseOnAuth: Boolean
        ): Bundle = createArgs(VkClientAuthLib.passportUrl).apply {
            putString("accessToken", accessToken)
            putParcelable("authCredentials", authCredentials)
            // Stored under the key that the third bridge lambda reads.
            putBoolean("keepAlive", forceCloseOnAuth)
        }

        fun createArgsForRestore(accessToken: String? = null, urlFrom: String? = null, login: String? = null): Bundle {
            val builder = Uri.Builder()
                .scheme("https")
                .authority(VkClientAuthLib.getVkUiHost())
                .appendPath("restore")
                .closePath()
            // Every query key of urlFrom is copied; Uri.getQueryParameter yields only the first
            // value of a repeated key.
            if (!urlFrom.isNullOrEmpty()) {
                val uri = Uri.parse(urlFrom)
                uri.queryParameterNames.forEach { key ->
                    builder.appendQueryParameter(key, uri.getQueryParameter(key))
                }
            }
            // Appended after copied keys, so urlFrom "x?a=1&login=b" with login "c" gives
            // "a=1&login=b&login=c".
            if (!login.isNullOrEmpty()) {
                builder.appendQueryParameter("login", login)
            }
            return createArgs(builder.build().toString()).apply {
                putString("accessToken", accessToken)
            }
        }

        fun createArgsForBanedUser(banInfo: BanInfo): Bundle {
            val url = Uri.Builder()
                .scheme("https")
                .authority(VkClientAuthLib.getVkUiHost())
                .appendPath(VkUiAppIds.APP_ID_BLOCKED.path)
                .closePath()
                .appendQueryParameter("first_name", banInfo.memberName.orEmpty())
                .build()
                .toString()
            // Token and secret feed the bridge's auth data; a null memberName becomes an empty
            // first_name.
            return createArgs(url).apply {
                putString("accessToken", banInfo.accessToken)
                putString("secret", banInfo.secret)
            }
        }
    }
}
