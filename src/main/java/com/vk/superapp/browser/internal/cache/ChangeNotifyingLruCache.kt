/*
 * Reports LruCache removals to a listener: a null new value means the entry was evicted or
 * removed, and a non-null one means put replaced it.
 */
package com.vk.superapp.browser.internal.cache

import androidx.collection.LruCache
import com.vk.superapp.browser.internal.cache.contract.AppsCacheChangeListener

internal class ChangeNotifyingLruCache(
    maxSize: Int,
    private val cacheChangeListener: AppsCacheChangeListener
) : LruCache<Long, AppCache>(maxSize) {

    override fun entryRemoved(evicted: Boolean, key: Long, oldValue: AppCache, newValue: AppCache?) {
        if (newValue == null) {
            cacheChangeListener.onRemove(key, oldValue)
        } else {
            cacheChangeListener.onUpdate(key, oldValue, newValue)
        }
    }
}
