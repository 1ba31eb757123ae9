/*
 * Wraps ChangeNotifyingLruCache behind the AppsCacheStorage contract, so removals and replacements
 * reach its listener.
 */
package com.vk.superapp.browser.internal.cache

import com.vk.superapp.browser.internal.cache.contract.AppsCacheChangeListener
import com.vk.superapp.browser.internal.cache.contract.AppsCacheStorage

internal class AppsLruCache(
    cacheSize: Int,
    cacheChangeListener: AppsCacheChangeListener
) : AppsCacheStorage {

    private val cache: ChangeNotifyingLruCache = ChangeNotifyingLruCache(cacheSize, cacheChangeListener)

    override fun get(appId: Long): AppCache? = cache[appId]

    override fun has(appId: Long): Boolean = cache[appId] != null

    /**
     * Reads the old entry before storing the new one and returns it, or null if the id was absent.
     */
    override fun put(appId: Long, entry: AppCache): AppCache? = cache[appId].apply {
        cache.put(appId, entry)
    }

    override fun remove(appId: Long): AppCache? = cache.remove(appId)

    override fun evictAll() {
        cache.evictAll()
    }
}
