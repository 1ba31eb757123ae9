/*
 * Takes the webOrderInfo out of a PingWebOrder. The value may be null, and this is used to map
 * order responses.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebOrderInfo

private object VkBrowserViewWebOrderInfo : (PingWebOrder) -> WebOrderInfo? {

    override fun invoke(order: PingWebOrder): WebOrderInfo? = order.webOrderInfo

}
