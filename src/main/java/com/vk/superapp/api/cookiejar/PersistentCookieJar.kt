/*
 * Keeps a fixed set of named HTTP cookies for OkHttp across app restarts, with an in-memory map in
 * front of SharedPreferences. Responses write listed cookies to both layers. Requests read from
 * the map first, then fall back to preferences and rebuild the cookie for the current VK host. Any
 * expired cookie is dropped from both layers, and cookies with other names are ignored in both
 * directions.
 */
package com.vk.superapp.api.cookiejar

import android.content.Context
import android.content.SharedPreferences
import com.vk.api.sdk.VKHost
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(context: Context) : CookieJar {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Keyed by cookie name and filled lazily from preferences on the first load of each name.
     */
    private val cookieCache: MutableMap<String, Cookie> = ConcurrentHashMap()

    /**
     * The key is the prefix followed directly by the cookie name with no separator, e.g.
     * cookieValuesolution429.
     */
    private fun buildKey(cookieKey: String, cookieName: String): String {
        return "$cookieKey$cookieName"
    }

    /**
     * The url is ignored: every listed cookie that is present and unexpired is returned whatever
     * the request host.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = mutableListOf<Cookie>()

        cookieNames.forEach {
            val cookie = cookieCache[it]
            if (cookie != null) {
                // An expired cached cookie is evicted from memory and preferences and left out of
                // this request.
                if (cookie.expiresAt < System.currentTimeMillis()) {
                    removeCookie(cookie)
                    return@forEach
                } else {
                    cookies.add(cookie)
                    return@forEach
                }
            }
            val cookieValue = prefs.getString(buildKey(COOKIE_VALUE, it), null)
            var mCookie: Cookie? = null
            if (cookieValue != null) {
                val cookieExpires =
                    prefs.getLong(buildKey(COOKIE_EXPIRES, it), 0)
                // The domain is not stored; it is taken from the current VK host each time a
                // cookie is rebuilt.
                val cookieHost = VKHost.getHost()

                mCookie = Cookie.Builder().name(it).value(cookieValue).expiresAt(cookieExpires)
                    .domain(cookieHost).build()
            }
            if (mCookie == null || mCookie.expiresAt < System.currentTimeMillis()) {
                if (mCookie != null) removeCookie(mCookie)
                return@forEach
            }
            cookies.add(mCookie)
            // Caching here lets later loads skip the preference read until the cookie expires or
            // is replaced.
            cookieCache[mCookie.name] = mCookie
        }

        return cookies
    }

    /**
     * Only the first response cookie with each listed name is kept. It replaces any earlier value
     * in both layers, and the preference write is applied asynchronously.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieNames.forEach { cookieName ->
            val ourCookie = cookies.find { it.name == cookieName }

            ourCookie?.apply {
                cookieCache[this.name] = this
                prefs.edit()
                    .putString(buildKey(COOKIE_VALUE, this.name), this.value)
                    .putLong(buildKey(COOKIE_EXPIRES, this.name), this.expiresAt)
                    .apply()
            }
        }
    }

    private fun removeCookie(cookie: Cookie) {
        cookieCache.remove(cookie.name)
        prefs.edit()
            .remove(buildKey(COOKIE_VALUE, cookie.name))
            .remove(buildKey(COOKIE_EXPIRES, cookie.name))
            .apply()
    }

    companion object {
        private const val PREFS_PREFERENCES = "cookieStoragePrefs"

        private const val COOKIE_VALUE = "cookieValue"
        private const val COOKIE_EXPIRES = "cookieExpires"

        /**
         * Only cookies with these names are ever loaded or saved by this jar.
         */
        private val cookieNames: Array<String> = arrayOf("solution429")
    }

}
