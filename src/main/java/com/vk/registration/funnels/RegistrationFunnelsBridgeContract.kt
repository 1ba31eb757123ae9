package com.vk.registration.funnels

import android.content.Context

/**
 * What the registration funnels ask of the host app (the provider is in RegistrationFunnelsBridge.kt).
 */
interface RegistrationFunnelsBridge {
    /** The VK client (application) id the funnel events are sent for; null when unknown. */
    fun clientId(context: Context): Int?
}
