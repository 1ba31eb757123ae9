package com.vk.api.sdk

import android.content.Context
import com.vk.superapp.api.core.SuperappApiCore

/**
 * Entry point of the VK SDK for the parts that need the app's VK identity.
 */
object VK {

    /**
     * The VK application id: the app's integer resource com_vk_sdk_AppId when it has one, else the
     * id the API manager was configured with.
     */
    @JvmStatic
    fun getAppId(context: Context): Int {
        val resId = context.resources.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName)
        return if (resId != 0) context.resources.getInteger(resId) else SuperappApiCore.apiAppId
    }
}
