/*
 * Callback for the Instagram image share that turns its boolean outcome into a JS reply: INSTAGRAM
 * share success or an unknown SHARE error.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.data.ShareType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Возвращает результат отправки в Instagram в JS.
 *
 * @param bridge JS-интерфейс
 */
internal class ShareViaInstagramResultAction(
    private val bridge: JsVkBrowserCoreBridge
): (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            bridge.sendSuccessShareResult(ShareType.INSTAGRAM)
        } else {
            // False carries no detail, so it maps to the generic error.
            bridge.sendEventFailed(JsApiMethodType.SHARE, VkAppsErrors.Client.UNKNOWN_ERROR)
        }
    }
}
