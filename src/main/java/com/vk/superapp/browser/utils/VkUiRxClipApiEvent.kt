package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiEvent

/**
 * A finished step of a clip upload for a mini app, for the clip it produced, reported to the page
 * as [apiEvent].
 */
internal abstract class VkUiRxClipApiEvent(
    appId: Long,
    requestId: String,
    val clipId: Int,
    val clipOwnerId: Long,
    isFailure: Boolean
) : VkUiRxClipEvent(appId, requestId, isProgress = false, isFailure = isFailure) {
    abstract val apiEvent: JsApiEvent
}
