/*
 * Passes the result of the order confirmation sheet back to the browser view. Confirming forwards
 * the order together with an auto-buy status. Dismissing reports a user-denied failure for the
 * order box call.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.ui.sheet.VkOrderConfirmSheetDialog
import com.vk.superapp.core.errors.VkAppsErrors

private class VkBrowserViewConfirmFormCallback(
    private val browserView: VkBrowserView,
    private val application: WebApiApplication,
    private val info: WebOrderInfo
) : VkOrderConfirmSheetDialog.Callback {

    override fun onConfirm(isAutoBuyChecked: Boolean?) {
        // Maps the three possible checkbox states. Null means auto-buy was not offered, so it
        // becomes DISABLED rather than UNCHECKED.
        val autoBuyStatus = when (isAutoBuyChecked) {
            true -> AutoBuyStatus.CHECKED
            false -> AutoBuyStatus.UNCHECKED
            null -> AutoBuyStatus.DISABLED
        }
        // A missing confirm hash is sent as an empty string.
        browserView.confirmOrder(
            autoBuyStatus,
            application.id,
            info.orderId,
            info.confirmHash.orEmpty()
        )
    }

    /**
     * Dismissing the sheet counts as a refusal, so the web app receives USER_DENIED for
     * SHOW_ORDER_BOX.
     */
    override fun onDismiss() {
        browserView.browser.sendFailureEvent(
            JsApiMethodType.SHOW_ORDER_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
    }

}
