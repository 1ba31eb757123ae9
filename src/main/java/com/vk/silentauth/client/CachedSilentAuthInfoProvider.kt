package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * Keeps the last accounts [delegate] found, so a screen can show them at once while a new lookup
 * runs; [clearCache] forgets them.
 */
class CachedSilentAuthInfoProvider(
    private val delegate: SilentAuthInfoProvider
) : SilentAuthInfoProvider {

    @Volatile
    private var cachedUsers: List<SilentAuthInfo>? = null

    override var servicesProvider: VkSilentAuthServicesProvider
        get() = delegate.servicesProvider
        set(value) {
            delegate.servicesProvider = value
        }

    override fun setAppId(appId: Int) {
        delegate.setAppId(appId)
    }

    override fun setApiVersion(apiVersion: String) {
        delegate.setApiVersion(apiVersion)
    }

    /** Asks [delegate] each time and keeps what it found. */
    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        return delegate.getSilentAuthInfos(timeout).also { cachedUsers = it }
    }

    /** The accounts of the last lookup; null when none ran since the cache was cleared. */
    fun getCachedUsers(): List<SilentAuthInfo>? = cachedUsers

    fun clearCache() {
        cachedUsers = null
    }
}
