package com.vk.api.sdk

import okhttp3.OkHttpClient

/**
 * What the manager sends its calls with: the application id, the API version, the language of the
 * answers and the HTTP client.
 */
data class VKApiConfig(
    val appId: Int,
    val version: String,
    val lang: String,
    val okHttpClient: OkHttpClient
)
