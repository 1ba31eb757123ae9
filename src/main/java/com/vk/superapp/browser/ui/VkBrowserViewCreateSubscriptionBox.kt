/*
 * Returns an Observable that asks the superapp API to create a subscription for this application
 * and item. Each response is wrapped in a SubscriptionOrder.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi

import io.reactivex.rxjava3.core.Observable

private class VkBrowserViewCreateSubscriptionBox(
    private val application: WebApiApplication,
    private val subscriptionItem: String
) : ((Int?) -> Observable<SubscriptionOrder>) {

    /**
     * The nullable Int argument is passed through unchanged as the third request argument.
     */
    override fun invoke(integer: Int?): Observable<SubscriptionOrder> = superappApi.app
        .sendAppCreateSubscription(
            application.id,
            subscriptionItem,
            integer
        )
        .map(::SubscriptionOrder)
}
