/*
 * Sends JS a user-denied DOWNLOAD_FILE failure on each call.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class StartFileDownloadDeniedAction (private val bridge: JsVkBrowserCoreBridge) : (List<*>) -> Unit  {

    /**
     * The list is ignored, so any list, empty included, gives the same denial.
     */
    override fun invoke(it: List<*>) {
        bridge.sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.USER_DENIED)
    }
}
