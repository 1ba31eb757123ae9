/*
 * On a decline, sends USER_DENIED for SHOW_SUBSCRIPTION_BOX to the web app and then completes the
 * shared subject.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

import io.reactivex.rxjava3.subjects.BehaviorSubject

private class VkBrowserViewSubscriptionDeclinedRetry(
    private val browserView: VkBrowserView,
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {

    override fun invoke() {
        browserView.browser.sendFailureEvent(
            JsApiMethodType.SHOW_SUBSCRIPTION_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
        // Once the subject has completed, later onNext calls on it have no effect.
        subject.onComplete()
    }

}
