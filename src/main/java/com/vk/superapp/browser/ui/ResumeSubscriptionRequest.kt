/*
 * Builds the request that resumes a given subscription of an application, wrapping each API result
 * in a SubscriptionOrder.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

internal class ResumeSubscriptionRequest(
    private val application: WebApiApplication,
    private val subscriptionId: Int,
) : (Int?) -> Observable<SubscriptionOrder> {

    /**
     * The item id may be null and is passed to the API as is.
     */
    override fun invoke(itemId: Int?): Observable<SubscriptionOrder> =
        superappApi.app.sendAppResumeSubscription(application.id, subscriptionId, itemId)
            .map(::SubscriptionOrder)
}
