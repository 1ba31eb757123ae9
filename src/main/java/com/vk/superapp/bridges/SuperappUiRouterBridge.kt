package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.app.WebImage

/**
 * Screens of the host app that the VK parts open.
 */
interface SuperappUiRouterBridge {
    fun openDebugLogs(context: Context)

    /** Shows the images from [index] on; false when no viewer could be opened. */
    fun openImageViewer(index: Int, images: List<WebImage>): Boolean

    /** Opens the search of users to restore access with [token]; false when it could not open. */
    fun openSearchRestoreUsers(token: String): Boolean
}
