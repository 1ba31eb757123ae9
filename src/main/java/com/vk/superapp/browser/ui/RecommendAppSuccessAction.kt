/*
 * Reports a successful RECOMMEND_APP call to the web app, using the bridge's standard success
 * payload.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType

@Suppress("DEPRECATION")
internal class RecommendAppSuccessAction(private val browserView: VkBrowserView) : () -> Unit {

    override fun invoke() {
        browserView.browser.sendSuccessEvent(JsApiMethodType.RECOMMEND_APP, BaseWebBridge.createSuccessData())
    }
}
