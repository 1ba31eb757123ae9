/*
 * A no-argument callback that shows a short error toast using the bridge's context.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.widget.Toast
import com.vk.superapp.browser.R

internal class AdvertisementFailedToast(
    private val bridge: JsVkBrowserBridge
) : Function0<Unit> {
    override fun invoke() {
        // A null context skips the toast quietly instead of failing.
        bridge.context?.let {
            Toast.makeText(
                it,
                it.getText(R.string.vk_apps_error_has_occured),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
