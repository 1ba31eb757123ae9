package com.vk.superapp.api.core

import com.vk.api.sdk.VKApiManager

/**
 * The API manager the superapp and auth parts send their requests with; set once when the kit
 * starts.
 */
object SuperappApiCore {
    lateinit var apiManager: VKApiManager

    val apiAppId: Int
        get() = apiManager.config.appId
}
