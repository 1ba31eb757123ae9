package com.vk.superapp.bridges

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import io.reactivex.rxjava3.core.Observable

/** The apps section of the VK API (mini apps and games). */
interface SuperappAppApi {

    /** Clears the user's recently opened apps; emits whether the server did. */
    fun sendAppsClearRecents(): Observable<Boolean>

    /**
     * Creates the subscription [itemId] of the app [appId] (orders.createSubscription); [orderId]
     * names the order to create it for, or null for a new one.
     */
    fun sendAppCreateSubscription(appId: Int, itemId: String, orderId: Int?): Observable<CreateSubscriptionResult>

    /**
     * Resumes the user's cancelled subscription [subscriptionId] to the app [appId]
     * (orders.resumeSubscription); [orderId] as in [sendAppCreateSubscription].
     */
    fun sendAppResumeSubscription(appId: Int, subscriptionId: Int, orderId: Int?): Observable<CreateSubscriptionResult>

    /**
     * Sends the user [userId] the request of the app [appId] (apps.sendRequest), titled
     * [requestTitle] with [requestText]; emits whether it was sent.
     */
    fun sendAppRequest(appId: Int, userId: UserId, requestTitle: String, requestText: String): Observable<Boolean>

    /** Lets the app [appId] send the user notifications (apps.allowNotifications); emits whether it may. */
    fun sendAllowNotifications(appId: Long): Observable<Boolean>

    /**
     * Creates the order of the item [itemId] of the app [appId] (orders.createOrder); [orderId] names
     * the order to create it for, or null for a new one.
     */
    fun sendAppCreateOrder(appId: Int, itemId: String, orderId: Int?): Observable<WebOrderInfo>

    /**
     * Confirms the order [orderId] of the app [appId] with its [confirmHash] (orders.confirmOrder),
     * with the user's [autoBuyStatus]; emits whether it was confirmed.
     */
    fun sendOrderConfirm(appId: Int, orderId: Int, confirmHash: String, autoBuyStatus: AutoBuyStatus): Observable<Boolean>
}
