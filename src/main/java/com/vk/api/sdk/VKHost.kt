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

    /** The domains of VK's pages: the host itself, then its "m." and "id." pages and its API. */
    @JvmStatic
    fun allHosts(): List<String> = host.let { listOf(it, "m.$it", "id.$it", "api.$it") }

    @JvmStatic
    fun setHost(host: String) {
        this.host = host
    }
}
