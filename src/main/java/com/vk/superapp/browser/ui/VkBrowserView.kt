package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Context
import android.view.View
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.toActivitySafe
import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.WebSubscriptionInfo
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.menu.VkBrowserMenu
import com.vk.superapp.core.errors.VkAppsErrors
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The screen that shows a mini app: its page ([browser]), the app's menu and the developer
 * console's button, and what the screen keeps while the page runs (requests tied to the screen's
 * life, full-screen video, console permission).
 */
class VkBrowserView(
    val context: Context,
    val browser: VkBrowser,
    val presenter: VkUiView.Presenter,
    private val menu: VkBrowserMenu,
    private val consoleButton: View
) {

    /** Requests tied to the screen's life; disposed with it. */
    val disposables = CompositeDisposable()

    /** Whether the developer console may be opened on this screen. */
    var isConsoleAllowed = false

    /** True while the page shows a video full screen. */
    var isFullScreenVideo = false

    /** True while the user is in the subscription settings the subscription box sent them to. */
    var isPendingSubscription = false

    /** The subscription the box asked about when it sent the user to the settings. */
    var pendingSubscriptionInfo: WebSubscriptionInfo? = null

    /** The bridge method of that box, answered when the user comes back. */
    var pendingSubscriptionType: JsApiMethodType? = null

    /** The activity the screen is in, or null when its context belongs to none. */
    fun activity(): Activity? = context.toActivitySafe()

    /** Opens the mini app's menu, as its menu button does. */
    fun showMenuPopup() {
        menu.show(context, MENU_TAG, null)
    }

    /**
     * Lets the mini app send notifications (the user allowed them in its box) and answers the page's
     * request with the outcome; the menu then shows them allowed.
     */
    fun allowNotifications() {
        disposables.add(
            superappApi.app.sendAllowNotifications(presenter.appId).subscribe(
                { allowed ->
                    if (allowed) {
                        menu.setNotificationsAllowed(true)
                        browser.sendSuccessEvent(JsApiMethodType.ALLOW_NOTIFICATIONS, BaseWebBridge.createSuccessData())
                    } else {
                        browser.sendEventFailed(JsApiMethodType.ALLOW_NOTIFICATIONS, VkAppsErrors.Client.UNKNOWN_ERROR.toJson())
                    }
                },
                {
                    browser.sendEventFailed(JsApiMethodType.ALLOW_NOTIFICATIONS, VkAppsErrors.createForApi(it))
                }
            )
        )
    }

    /**
     * Confirms the order [orderId] of the app [appId] the user agreed to buy in the order box, with
     * their [autoBuyStatus]; the page's order box request gets the outcome.
     */
    fun confirmOrder(autoBuyStatus: AutoBuyStatus, appId: Int, orderId: Int, confirmHash: String) {
        disposables.add(
            superappApi.app.sendOrderConfirm(appId, orderId, confirmHash, autoBuyStatus).subscribe(
                { confirmed ->
                    if (confirmed) {
                        browser.sendSuccessEvent(
                            JsApiMethodType.SHOW_ORDER_BOX,
                            JSONObject().put("status", "success").put("order_id", orderId)
                        )
                    } else {
                        browser.sendEventFailed(JsApiMethodType.SHOW_ORDER_BOX, VkAppsErrors.Client.UNKNOWN_ERROR.toJson())
                    }
                },
                {
                    browser.sendEventFailed(JsApiMethodType.SHOW_ORDER_BOX, VkAppsErrors.createForApi(it))
                }
            )
        )
    }

    /** Shows the developer console's button when the console is allowed, hides it otherwise. */
    fun showConsoleButton() {
        consoleButton.setVisibleOrGone(isConsoleAllowed)
    }

    /** The page opening and closing a full-screen video. */
    interface OnFullScreenVideoCallback {
        fun onVideoOpened()

        fun onVideoHidden()
    }

    private companion object {
        /** The fragment tag of the menu's sheet. */
        const val MENU_TAG = "mini_app_options"
    }
}
