package com.vk.superapp.browser.internal.cache.contract

import com.vk.superapp.browser.internal.cache.AppCache

/** Hears when a kept mini app is replaced or dropped. */
interface AppsCacheChangeListener {
    fun onUpdate(appId: Long, oldEntry: AppCache, newEntry: AppCache)

    fun onRemove(appId: Long, removedEntry: AppCache)
}
