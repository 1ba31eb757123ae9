/*
 * Takes the createSubscriptionResult out of a SubscriptionOrder. The result may be null, and this
 * fits as a mapping step after creating a subscription.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult

private object VkBrowserViewCreateSubscriptionResult : (SubscriptionOrder) -> CreateSubscriptionResult? {

    override fun invoke(order: SubscriptionOrder): CreateSubscriptionResult? = order.createSubscriptionResult

}
