/*
 * Tracks the current VK host and rewrites request hosts to it inside OkHttp interceptors; init
 * must run before provide or setHost. When a request host contains the current host, provide
 * fetches a fresh one from domain.txt through the same chain, passes it to the listener and swaps
 * it in. setHost resets both stored hosts to one value.
 */
package com.vk.superapp.api.host

import com.vk.superapp.core.utils.WebLogger
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import java.io.IOException

object ActualVkHostProvider {

    @Volatile
    private lateinit var oldVkHost: String

    @Volatile
    private lateinit var actualVkHost: String

    private lateinit var updateHostListener: (vkHost: String) -> Unit

    fun init(actualVkHost: String, updateHostListener: (vkHost: String) -> Unit) {
        this.actualVkHost = actualVkHost
        oldVkHost = actualVkHost
        this.updateHostListener = updateHostListener
    }

    @Synchronized
    @Throws(IOException::class)
    fun provide(chain: Interceptor.Chain): String {
        val host = chain.request().url.host
        if (host.contains(actualVkHost)) {
            val request = Request.Builder()
                .url("https://vk.ru/domain.txt")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .get()
                .build()

            val response = chain.proceed(request)
            val body = response.body!!
            // The trailing newline is removed so the text can be substituted into a host name.
            val newHost = body.string().removeSuffix("\n")
            oldVkHost = actualVkHost
            actualVkHost = newHost
            updateHostListener(newHost)
            WebLogger.d("Load actual host: $actualVkHost")
        } else {
            WebLogger.d("Use saved actual host: $actualVkHost")
        }
        // If both hosts are a.com and b.com is fetched, api.a.com becomes api.b.com.
        return host.replace(oldVkHost, actualVkHost)
    }

    @Synchronized
    fun setHost(host: String) {
        if (actualVkHost == host) return
        actualVkHost = host
        oldVkHost = host
    }

}
