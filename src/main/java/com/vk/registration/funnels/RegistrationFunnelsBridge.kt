/*
 * Resolves the registration funnels bridge, using the lazily supplied provider once it is set and
 * otherwise a fallback that takes the client id from VK.getAppId.
 */
package com.vk.registration.funnels

import android.content.Context
import com.vk.api.sdk.VK

lateinit var registrationFunnelsBridgeProvider: Lazy<RegistrationFunnelsBridge>

// Used until a provider has been set
private val defaultBridge = object : RegistrationFunnelsBridge {
    override fun clientId(context: Context): Int? {
        return VK.getAppId(context)
    }
}

/**
 * Initialization is checked on every read, so a provider set later takes over from then on, and
 * its Lazy is evaluated only on the first such read.
 */
val registrationFunnelsBridge: RegistrationFunnelsBridge
    get() = if (::registrationFunnelsBridgeProvider.isInitialized) registrationFunnelsBridgeProvider.value else defaultBridge
