/*
 * Handles the confirmation dialog for the SHOW_REQUEST_BOX bridge method. On confirm it sends the
 * app request through the API with a progress indicator and reports success or an API error to the
 * web app. Cancel reports USER_DENIED. The responded flag lets a later dismiss send USER_DENIED
 * only when neither button was pressed, so the web app gets one reply.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.extensions.wrapProgress
import org.json.JSONObject

@Suppress("DEPRECATION")
internal class ShowRequestDialogCallback(
    private val browserView: VkBrowserView,
    private val application: WebApiApplication,
    private val userInfo: WebUserShortInfo,
    private val requestTitle: String,
    private val requestText: String
) : SuperappUiRouterBridge.OnDialogCallback {

    /**
     * Set by onOk and onCancel before onDismiss runs. Without it, closing the dialog after a
     * button press would send a second failure event.
     */
    private var responded = false

    override fun onOk() {
        responded = true
        // The subscription is added to the view's disposables, so the request stays tied to that
        // container.
        browserView.disposables.add(
            superappApi.app.sendAppRequest(
                appId = application.id,
                userId = userInfo.id,
                requestTitle = requestTitle,
                requestText = requestText
            )
                .wrapProgress(browserView.context)
                .subscribe(
                    {
                        onRequestSuccess(browserView, it)
                    },
                    {
                        onRequestError(browserView, it)
                    }
                )
        )
    }

    /**
     * The payload is always {"success": true}, whatever Boolean the API returned.
     */
    private fun onRequestSuccess(browserView: VkBrowserView, result: Boolean) {
        val data = JSONObject()
            .put("success", true)
        browserView.browser.sendSuccessEvent(JsApiMethodType.SHOW_REQUEST_BOX, data)
    }

    /**
     * API errors are turned into a bridge error by VkAppsErrors.createForApi and sent with
     * sendEventFailed, not with the USER_DENIED path used by the dialog buttons.
     */
    private fun onRequestError(browserView: VkBrowserView, throwable: Throwable) {
        browserView.browser.sendEventFailed(
            JsApiMethodType.SHOW_REQUEST_BOX,
            VkAppsErrors.createForApi(throwable)
        )
    }

    override fun onCancel() {
        responded = true
        browserView.browser.sendFailureEvent(
            JsApiMethodType.SHOW_REQUEST_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
    }

    override fun onDismiss() {
        if (!responded) {
            browserView.browser.sendFailureEvent(
                JsApiMethodType.SHOW_REQUEST_BOX,
                VkAppsErrors.Client.USER_DENIED
            )
        }
    }
}
