package com.vk.api.sdk

/**
 * The domain the VK services are reached at; the API answers at "api." on it, the web pages at
 * "m." and "id.". A saved host replaces the default through setHost.
 */
object VKHost {
    const val DEFAULT_HOST = "vk.com"

    @Volatile
    private var host: String = DEFAULT_HOST

    @JvmStatic
    fun getHost(): String = host

    @JvmStatic
    fun setHost(host: String) {
        this.host = host
    }
}
