package com.vk.superapp.browser.internal.utils.foreground

import android.net.Uri
import androidx.annotation.MainThread
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.delegates.VkUiView
import org.json.JSONObject

/**
 * The class is responsible for notifying the mini-app with an app "background" and "foreground" instances depending on which URL you need to open.
 */
internal class AppForegroundNotifier(
    private val browser: VkBrowser,
    private val presenter: VkUiView.Presenter
) {

    companion object {
        /**
         * The mini-app notification state.
         */
        private enum class State {
            UNKNOWN, //State by default.
            OPENED,  // App was already opened.
            BACKGROUND, //App send to background.
            FOREGROUND // App return from the background.
        }
    }

    private var state = State.UNKNOWN

    @MainThread
    fun notifyAppBackground() {
        // Repeated hide calls send VIEW_HIDE only once until the app returns to the foreground.
        if (state != State.BACKGROUND) {
            val param = JSONObject()
            browser.sendDataEventInstantly(JsApiEvent.VIEW_HIDE, param)
            state = State.BACKGROUND
        }
    }

    @MainThread
    fun notifyAppForeground() {
        // The first foreground call only marks the app as opened; no restore event is sent for the
        // initial show.
        if (state == State.UNKNOWN) {
            state = State.OPENED
            return
        } else if (state == State.FOREGROUND) {
            // The mini-app is already in the foreground state, therefore, it is not needed to notify.
            return
        }

        val urlForOpen = presenter.getUrlToLoad()
        if (browser.state.isLoaded() && urlForOpen != null) {
            val location = presenter.getLocation()
            // Tell the mini-app about the new fragment when it differs from the one in the URL.
            if (location?.value != Uri.parse(urlForOpen).fragment) {
                val params = JSONObject()
                // With no stored location the URL fragment is sent; if both are null they compare
                // equal and no event is sent.
                val locationValue = location?.value ?: Uri.parse(urlForOpen).fragment
                locationValue?.let {
                    params.put("location", it)
                }
                browser.sendDataEventInstantly(JsApiEvent.CHANGE_FRAGMENT, params)
            }
        }

        // Sent after CHANGE_FRAGMENT so the mini-app learns its new location before it is
        // restored.
        browser.sendDataEventInstantly(JsApiEvent.VIEW_RESTORE, JSONObject())
        state = State.FOREGROUND
    }
}
