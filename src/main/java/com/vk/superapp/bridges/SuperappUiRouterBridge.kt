package com.vk.superapp.bridges

import android.content.Context

/**
 * Screens of the host app that the VK parts open.
 */
interface SuperappUiRouterBridge {
    fun openDebugLogs(context: Context)
}
