/*
 * Declares storage for feature values and metadata strings, split by a storage name, with separate
 * user and app value sets chosen by the userValue flag. The companion builds either the
 * SQLite-backed or the SharedPreferences-backed implementation.
 */
package com.vk.toggle.internal.storage

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Executor

interface FeatureRepository {

    fun clearAll(storageName: String)

    fun insertMeta(name: String, value: String, storageName: String)

    fun insertValue(userValue: Boolean, name: String, value: String, storageName: String)

    fun readMeta(name: String, storageName: String): String?

    fun readValueFrom(userValue: Boolean, name: String, storageName: String): String?

    fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>>

    /**
     * In the database implementation this removes the key from both the user and the app values,
     * while the overload below touches only one set.
     */
    fun removeValue(key: String, storageName: String)

    fun removeValue(userValue: Boolean, key: String, storageName: String)

    companion object {
        const val DEFAULT_DB_STORAGE_NAME = "features_storage"

        fun createDb(
            context: Context,
            storageName: String = DEFAULT_DB_STORAGE_NAME,
            writeExecutorProvider: () -> Executor
        ): FeatureRepository {
            // The executor provider is passed on without being called; the database repository
            // calls it only when it first posts a write.
            return FeatureStorageDbRepository(context, storageName, writeExecutorProvider)
        }

        fun createPreferences(preferencesProvider: (String) -> SharedPreferences): FeatureRepository {
            return FeatureStoragePreferenceRepository(preferencesProvider)
        }
    }
}
