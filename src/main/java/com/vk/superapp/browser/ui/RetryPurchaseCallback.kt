/*
 * Connects the retry-purchase sheet to the browser view. Retrying runs the supplied action.
 * Continuing to play or dismissing the sheet sends SHOW_ORDER_BOX failed with USER_DENIED.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.ui.sheet.VkOrderRetryPurchaseSheetDialog
import com.vk.superapp.core.errors.VkAppsErrors

@Suppress("DEPRECATION")
internal class RetryPurchaseCallback(
    private val browserView: VkBrowserView,
    private val retryAction: () -> Unit
) : VkOrderRetryPurchaseSheetDialog.Callback {

    override fun onRetry() {
        // No event is sent here, so the retry action is responsible for the final reply.
        retryAction()
    }

    override fun onContinuePlaying() {
        browserView.browser.sendFailureEvent(
            JsApiMethodType.SHOW_ORDER_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
    }

    override fun onDismiss() {
        // A dismissal counts as declining the retry.
        onContinuePlaying()
    }
}
