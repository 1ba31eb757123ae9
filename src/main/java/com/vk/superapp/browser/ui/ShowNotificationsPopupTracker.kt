/*
 * Records in analytics that the games notifications popup was shown.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics

internal object ShowNotificationsPopupTracker : () -> Unit {
    override fun invoke() {
        superappAnalytics.trackGameNotificationsPopup(
            action = SuperappAnalyticsBridge.ActionGamesNotificationsPopup.SHOWED
        )
    }
}
