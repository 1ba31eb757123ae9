package ru.pelraro.portal

import android.content.Context

/**
 * Decides whether the mail opens in the portal (the app with its tabs of services) or in the
 * plain mail list. The portal must be on in the configuration ([portalModeEnabled]) and not
 * turned off for this install with [setActive].
 */
class PortalManager(
    context: Context,
    private val portalModeEnabled: () -> Boolean
) {

    private val preferences = context.getSharedPreferences("portal_manager_preferences", Context.MODE_PRIVATE)

    fun isPortalEnabled(): Boolean = portalModeEnabled() && preferences.getBoolean(KEY_ACTIVE, true)

    fun setActive(active: Boolean) {
        preferences.edit().putBoolean(KEY_ACTIVE, active).apply()
    }

    private companion object {
        const val KEY_ACTIVE = "portal_active"
    }
}
