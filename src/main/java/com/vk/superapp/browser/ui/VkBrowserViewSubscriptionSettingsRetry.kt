/*
 * Opens subscription settings, stores the info and method type as pending on the browser view, and
 * tells the web app the subscription box was denied.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebSubscriptionInfo
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

private class VkBrowserViewSubscriptionSettingsRetry(
    private val browserView: VkBrowserView,
    private val subscriptionInfo: WebSubscriptionInfo,
    private val type: JsApiMethodType
) : () -> Unit {

    override fun invoke() {
        superappUiRouter.openSubscriptionSettings(browserView.context)

        // The pending flag and its data are written in the same step, so none of them keeps a
        // value from an earlier request.
        browserView.isPendingSubscription = true
        browserView.pendingSubscriptionInfo = subscriptionInfo
        browserView.pendingSubscriptionType = type

        // The method reported is fixed at SHOW_SUBSCRIPTION_BOX and does not depend on the stored
        // type.
        browserView.browser.sendFailureEvent(
            JsApiMethodType.SHOW_SUBSCRIPTION_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
    }

}
