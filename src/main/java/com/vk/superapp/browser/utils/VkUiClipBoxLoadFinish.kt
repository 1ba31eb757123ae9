/*
 * Clip API event built from app, request, clip and owner ids, not marked as failure, whose
 * apiEvent is CLIP_BOX_LOAD_PROCESSING.
 */
package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiEvent

internal class VkUiClipBoxLoadFinish(
    appId: Long,
    requestId: String,
    clipId: Int,
    clipOwnerId: Long,
): VkUiRxClipApiEvent(
    appId = appId,
    requestId = requestId,
    clipId = clipId,
    clipOwnerId = clipOwnerId,
    isFailure = false
) {
    override val apiEvent: JsApiEvent
        get() = JsApiEvent.CLIP_BOX_LOAD_PROCESSING
}
