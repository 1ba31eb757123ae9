package com.vk.superapp.browser.internal.cache.contract

/** The kept mini apps, told when an app's screen opens and closes so open apps stay kept. */
interface AppsCacheManager : AppsCacheStorage {
    fun onWebAppOpen(appId: Long)

    fun onWebAppClose(appId: Long)
}
