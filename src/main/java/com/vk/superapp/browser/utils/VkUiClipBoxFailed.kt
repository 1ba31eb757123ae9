/*
 * Clip event marked as both progress and failure that keeps a VkUiFailureInfo, returned unchanged
 * by getDescription.
 */
package com.vk.superapp.browser.utils

internal class VkUiClipBoxFailed(
    appId: Long,
    requestId: String,
    private val failureInfo: VkUiFailureInfo
) : VkUiRxClipEvent(
    appId = appId,
    requestId = requestId,
    isProgress = true,
    isFailure = true
) {

    fun getDescription(): VkUiFailureInfo {
        return failureInfo
    }
}
