/*
 * A callback that preloads each listed advertisement type for the presenter's app through the
 * bridge's advertisement controller; it ignores its string argument.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import com.vk.superapp.api.dto.ad.AdvertisementType

internal class AdvertisementPreloadAction(
    private val types: List<AdvertisementType>?,
    private val bridge: JsVkBrowserBridge,
    private val context: Context
) : Function1<String, Unit> {
    override fun invoke(data: String) {
        // Preload every requested advertisement type for the current app
        types?.forEach {
            // The presenter must be set here, since !! throws NullPointerException otherwise; a
            // null or empty list never reaches this.
            bridge.advertisementController.preload(
                context = context,
                appId = bridge.presenter!!.appId,
                type = it,
                isLocalOverride = true,
                isLoaded = false
            )
        }
    }
}
