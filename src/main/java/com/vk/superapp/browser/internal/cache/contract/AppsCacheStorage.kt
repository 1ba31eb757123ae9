package com.vk.superapp.browser.internal.cache.contract

import com.vk.superapp.browser.internal.cache.AppCache

/** Kept mini apps by app id. */
interface AppsCacheStorage {
    fun get(appId: Long): AppCache?

    fun has(appId: Long): Boolean

    /** @return the entry it replaced, if any */
    fun put(appId: Long, entry: AppCache): AppCache?

    fun remove(appId: Long): AppCache?

    fun evictAll()
}
