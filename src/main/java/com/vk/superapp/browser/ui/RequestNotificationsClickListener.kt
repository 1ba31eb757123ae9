/*
 * Handles the user's answer on the notifications bottom sheet. Accepting enables notifications
 * through the browser view and logs "allow". Both refusing and cancelling send USER_DENIED for
 * ALLOW_NOTIFICATIONS and log "deny".
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class RequestNotificationsClickListener(private val browserView: VkBrowserView) :
    WebAppBottomSheetData.OnClickListener {

    override fun onPositive() {
        // No success event is sent here, so the ALLOW_NOTIFICATIONS reply depends on what
        // allowNotifications does.
        browserView.allowNotifications()
        browserView.presenter.analytics?.addSettingsBoxEvent("allow_notifications", "allow")
    }

    override fun onCancel() {
        @Suppress("DEPRECATION")
        browserView.browser.sendFailureEvent(
            JsApiMethodType.ALLOW_NOTIFICATIONS,
            VkAppsErrors.Client.USER_DENIED
        )
        browserView.presenter.analytics?.addSettingsBoxEvent("allow_notifications", "deny")
    }

    /**
     * Behaves exactly like onCancel, so the web app cannot tell a refusal from a cancel.
     */
    override fun onNegative() {
        @Suppress("DEPRECATION")
        browserView.browser.sendFailureEvent(
            JsApiMethodType.ALLOW_NOTIFICATIONS,
            VkAppsErrors.Client.USER_DENIED
        )
        browserView.presenter.analytics?.addSettingsBoxEvent("allow_notifications", "deny")
    }
}
