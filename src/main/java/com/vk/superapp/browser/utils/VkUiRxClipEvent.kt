package com.vk.superapp.browser.utils

/**
 * News about a clip a mini app asked to upload: which app and request it belongs to, whether the
 * upload is still going on and whether it failed.
 */
internal open class VkUiRxClipEvent(
    val appId: Long,
    val requestId: String,
    val isProgress: Boolean,
    val isFailure: Boolean
)
