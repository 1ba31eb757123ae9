package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiMethodType

/**
 * News for a mini app's screen about a bridge method it called: which app and request it belongs
 * to and the method, or null when the news answers no particular call.
 */
internal open class VkUiRxMethodEvent(
    val appId: Long,
    val requestId: String,
    val method: JsApiMethodType?
)
