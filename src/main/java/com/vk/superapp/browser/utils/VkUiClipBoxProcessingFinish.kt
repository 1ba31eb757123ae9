/*
 * Clip API event built from app, request, clip and owner ids with isFailure set to true, whose
 * apiEvent is CLIP_BOX_UPLOAD_FINISH.
 */
package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiEvent

internal class VkUiClipBoxProcessingFinish(
    appId: Long,
    requestId: String,
    clipId: Int,
    clipOwnerId: Long
) : VkUiRxClipApiEvent(
    appId = appId,
    requestId = requestId,
    clipId = clipId,
    clipOwnerId = clipOwnerId,
    isFailure = true
) {
    override val apiEvent: JsApiEvent
        get() = JsApiEvent.CLIP_BOX_UPLOAD_FINISH
}
