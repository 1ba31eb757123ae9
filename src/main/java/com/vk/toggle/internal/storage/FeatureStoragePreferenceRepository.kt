/*
 * Stores feature toggle metadata and values as strings in one SharedPreferences object per storage
 * name, fetched from the provider on each call. Every write opens its own editor and applies it
 * without waiting for the disk. Reads go straight to the preferences. readAll scans the whole file
 * for one prefix and strips it, so callers only ever see bare toggle names.
 */
package com.vk.toggle.internal.storage

import android.content.SharedPreferences

/**
 * Keeps the feature toggles in shared preferences, one preferences file per storage name, with
 * the same three sets as the database storage: meta, user values and app values, told apart by a
 * key prefix.
 */
internal class FeatureStoragePreferenceRepository(
    private val preferencesProvider: (String) -> SharedPreferences
) : FeatureRepository {

    /**
     * The provider is called on every access, so any reuse of the preferences object is up to the
     * provider.
     */
    private fun prefs(storageName: String) = preferencesProvider(storageName)

    /**
     * For example, insertValue(true, "dark", "1") writes the key "user_dark", while
     * insertValue(false, ...) writes "app_dark".
     */
    private fun valuePrefix(userValue: Boolean) = if (userValue) USER_PREFIX else APP_PREFIX

    override fun clearAll(storageName: String) {
        // Clearing drops every key of that storage, meta entries included, not just one prefix.
        prefs(storageName).edit().clear().apply()
    }

    override fun insertMeta(name: String, value: String, storageName: String) {
        prefs(storageName).edit().putString(META_PREFIX + name, value).apply()
    }

    override fun insertValue(userValue: Boolean, name: String, value: String, storageName: String) {
        prefs(storageName).edit().putString(valuePrefix(userValue) + name, value).apply()
    }

    override fun readMeta(name: String, storageName: String): String? =
        prefs(storageName).getString(META_PREFIX + name, null)

    override fun readValueFrom(userValue: Boolean, name: String, storageName: String): String? =
        prefs(storageName).getString(valuePrefix(userValue) + name, null)

    override fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>> {
        val prefix = valuePrefix(userValue)
        // Keys with another prefix and values stored as non-strings are skipped. For example, with
        // userValue false, "app_x" → "1" yields ("x", "1"), while "user_x" and "meta_x" are left
        // out.
        return prefs(storageName).all.mapNotNull { (key, value) ->
            if (key.startsWith(prefix) && value is String) key.removePrefix(prefix) to value else null
        }
    }

    override fun removeValue(key: String, storageName: String) {
        // Drops both the user and the app value of the key in one edit, and leaves its meta entry
        // alone.
        prefs(storageName).edit().remove(USER_PREFIX + key).remove(APP_PREFIX + key).apply()
    }

    override fun removeValue(userValue: Boolean, key: String, storageName: String) {
        prefs(storageName).edit().remove(valuePrefix(userValue) + key).apply()
    }

    private companion object {
        const val META_PREFIX = "meta_"
        const val USER_PREFIX = "user_"
        const val APP_PREFIX = "app_"
    }
}
