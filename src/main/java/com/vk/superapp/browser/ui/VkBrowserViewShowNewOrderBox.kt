/*
 * Returns an Observable that asks the superapp API to create an order for this application's item.
 * Each response is wrapped in a PingWebOrder.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.js.features.JsShowOrderBoxDelegate

import io.reactivex.rxjava3.core.Observable

private class VkBrowserViewShowNewOrderBox(
    private val application: WebApiApplication,
    private val info: JsShowOrderBoxDelegate.OrderInfo
) : (Int?) -> Observable<PingWebOrder> {

    /**
     * The nullable Int is forwarded unchanged as the third request argument.
     */
    override fun invoke(integer: Int?): Observable<PingWebOrder> = superappApi.app
        .sendAppCreateOrder(
            application.id,
            info.item,
            integer
        )
        .map(::PingWebOrder)
}
