package com.vk.superapp.api.host

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the chosen VK host in the app's preferences; init must run before load and save.
 */
internal class SuperappVkHostStorage {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Null when no host was saved.
     */
    fun load(): String? = preferences.getString(KEY_HOST, null)

    fun save(host: String) {
        preferences.edit().putString(KEY_HOST, host).apply()
    }

    private companion object {
        const val PREFS_NAME = "superapp_vk_host"
        const val KEY_HOST = "host"
    }
}
