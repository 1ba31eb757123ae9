/*
 * Reports a share of the given type to the presenter's bridge analytics, under the full name of
 * the SHARE method.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.navigation.data.AppShareType

private class VkBrowserViewSharingAnalytics(
    private val browserView: VkBrowserView
) : (AppShareType) -> Unit {

    override fun invoke(type: AppShareType) {
        // runCatching swallows any exception thrown while tracking. A null bridgeAnalytics skips
        // the call entirely.
        runCatching {
            browserView.presenter.bridgeAnalytics?.trackSharingEvent(
                JsApiMethodType.SHARE.fullName,
                type
            )
        }
    }

}
