/*
 * Clears the provider's cache when it is a cached silent-auth provider; any other provider is left
 * untouched.
 */
package com.vk.auth.ui.fastlogin

import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.SilentAuthInfoProvider

internal val CachedProviderCacheClearer: (SilentAuthInfoProvider) -> Unit = { provider ->
    (provider as? CachedSilentAuthInfoProvider)?.clearCache()
    Unit
}
