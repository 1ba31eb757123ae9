/*
 * Keeps at most two web apps' entries in an LRU cache and ties each entry's lifetime to how many
 * times its app is open. Calls to onWebAppOpen and onWebAppClose are expected to come in pairs for
 * each app. Opening cancels the app's keep-alive message. The last close releases the JS bridge,
 * runs any removals that were postponed, and posts a message that removes the entry after the
 * keep-alive period.
 */
package com.vk.superapp.browser.internal.cache

import android.os.Handler
import android.os.Looper.getMainLooper
import android.os.Message
import com.vk.superapp.browser.internal.cache.contract.AppsCacheManager
import java.util.concurrent.TimeUnit.MINUTES
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.math.max

internal class AppsCacheInMemoryManager : AppsCacheManager {

    /**
     * Open count for each app; an id missing from the map counts as zero.
     */
    private val openCounts = HashMap<Long, Int>(2)

    // One boxed id per app, so a keep-alive message can be matched by identity when cancelled
    private val timeoutTokens = HashMap<Long, Any>()

    private fun timeoutToken(appId: Long): Any = timeoutTokens.getOrPut(appId) { appId }

    // Removals postponed while the app is still open
    internal val pendingActions: HashMap<Long, MutableCollection<() -> Unit>> = hashMapOf()

    private fun isInUse(appId: Long) = (openCounts[appId] ?: 0) > 0

    private val cache = AppsLruCache(
        cacheSize = 2,
        cacheChangeListener = object : AppsRemoveWebViewListener() {
            // Runs on eviction, removal or evictAll: an app that is not open is released at once,
            // while for an open app the same steps are queued until its last close.
            override fun onRemove(appId: Long, removedEntry: AppCache) {
                val action: () -> Unit = {
                    super.onRemove(appId, removedEntry)
                    timeoutHandler.removeMessages(0, timeoutToken(appId))
                }
                if (isInUse(appId).not()) {
                    action()
                } else {
                    pendingActions.getOrPut(appId) { mutableSetOf() }.add(action)
                }
            }
        }
    )

    // A closed app stays cached for this long before it is removed
    private val keepAliveMillis = MINUTES.toMillis(15)
    private val timeoutHandler = object : Handler(getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The payload is the app's token, which is the boxed id itself, so the cast yields
                // the id to remove.
                0 -> (msg.obj as? Long)?.let(::remove)
            }
        }
    }

    override fun put(appId: Long, entry: AppCache) = cache.put(appId, entry)

    override fun get(appId: Long): AppCache? = cache.get(appId)

    override fun has(appId: Long): Boolean = cache.has(appId)

    override fun remove(appId: Long): AppCache? = cache.remove(appId)

    override fun evictAll() {
        cache.evictAll()
        // Drops every pending keep-alive message, since no entries remain for them to remove.
        timeoutHandler.removeMessages(0)
    }

    override fun onWebAppOpen(appId: Long) {
        val openCount = (openCounts[appId] ?: 0) + 1
        openCounts[appId] = openCount
        timeoutHandler.removeMessages(0, timeoutToken(appId))
    }

    override fun onWebAppClose(appId: Long) {
        // Clamped at zero so an extra close never goes negative; for example, opening twice and
        // closing once leaves 1, and the app stays in use.
        val openCount = openCounts[appId]?.let { current ->
            max(0, current - 1)
        } ?: 0
        openCounts[appId] = openCount

        if (!isInUse(appId)) {
            get(appId)?.apply {
                js.bridge.release()
                webView?.webChromeClient = null
                // JavaScript is turned off after three seconds, but only if the app was not
                // reopened in that time.
                webView?.postDelayed(
                    { disableJavaScriptIfIdle(appId, this) },
                    SECONDS.toMillis(3)
                )
            }

            pendingActions[appId]?.forEach { action -> action() }
            pendingActions.remove(appId)

            val msg = Message.obtain(timeoutHandler, 0, timeoutToken(appId))
            timeoutHandler.sendMessageDelayed(msg, keepAliveMillis)
        }
    }

    private fun disableJavaScriptIfIdle(appId: Long, webCache: AppCache) {
        if (!isInUse(appId)) {
            webCache.webView?.settings?.javaScriptEnabled = false
        }
    }

    companion object
}
