/*
 * Keeps host and app-update settings in a private SharedPreferences file named dynamic_hosts.
 * putValue stores a string under any key, and the properties read fixed keys back. Missing
 * calendar values read as empty strings, and a missing version or link reads as null.
 */
package ru.pelraro.utils

import android.content.Context
import android.content.SharedPreferences

class DynamicHostProviderSharedPreferences(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("dynamic_hosts", Context.MODE_PRIVATE)

    val offlineCalendarConstants: String
        get() = getStoredValue(OFFLINE_CALENDARS_CONSTANTS) ?: ""

    val portalCalendarUrl: String
        get() = getStoredValue(PORTAL_CALENDAR_URL) ?: ""

    val appVersion: Int?
        get() {
            val storedValue = prefs.getString(ANDROID_APP_VERSION, null)
            return if (storedValue == null) {
                null
            } else {
                // A stored non-numeric string makes parseInt throw NumberFormatException.
                Integer.parseInt(storedValue)
            }
        }

    val linkUpdate: String?
        get() = prefs.getString(ANDROID_APP_LINK_UPDATE, null)

    fun getStoredValue(key: String): String? {
        return prefs.getString(key, "")
    }

    fun putValue(key: String, value: String) {
        // apply writes to disk asynchronously; the in-memory value updates at once.
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        private const val OFFLINE_CALENDARS_CONSTANTS = "offline_calendar_constants"
        private const val PORTAL_CALENDAR_URL = "portal_calendar_url"

        private const val ANDROID_APP_VERSION = "android_app_version"
        private const val ANDROID_APP_LINK_UPDATE = "android_link_update"
    }
}
