/*
 * Reports a failed RECOMMEND_APP call to the web app, choosing the error from the throwable it is
 * given.
 */
package com.vk.superapp.browser.ui

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

@Suppress("DEPRECATION")
internal class RecommendAppFailureAction(private val browserView: VkBrowserView) :
    (Throwable) -> Unit {

    override fun invoke(arg: Throwable) {
        // An API error with code -1 is reported as CONNECTION_LOST. Any other throwable, including
        // non-API errors, gets the default failure event with no specific error.
        if (arg is VKApiExecutionException && arg.code == -1) {
            browserView.browser.sendFailureEvent(
                JsApiMethodType.RECOMMEND_APP,
                VkAppsErrors.Client.CONNECTION_LOST
            )
        } else {
            browserView.browser.sendFailureEvent(JsApiMethodType.RECOMMEND_APP)
        }
    }
}
