package com.vk.toggle

import com.vk.toggle.internal.storage.ToggleStorageHelper

/**
 * One named store of feature toggles: the meta values (hash and version of the toggle set the
 * server sent last) and the toggles' values, each either a user value or an app value.
 */
interface FeatureStorage {

    /** The name that scopes this store's rows in its repository. */
    val storageName: String

    /** Hash of the stored toggle set; 0 while nothing is stored. */
    var hash: Long

    /** Version of the stored toggle set; 0 while nothing is stored. */
    var version: Int

    val helper: ToggleStorageHelper

    fun contains(key: String, userValue: Boolean): Boolean

    /** True while no toggle set is stored. */
    fun isEmpty(): Boolean

    /** The value stored under [key], or "" when there is none. */
    fun read(key: String, userValue: Boolean): String

    /** Hands every stored value of the kind [userValue] selects to [action]. */
    fun readForEach(userValue: Boolean, action: (StorageEntry) -> Unit)

    fun remove(key: String, userValue: Boolean)

    /** Drops the meta values and every value. */
    fun removeAll()

    /** Drops both the user and the app value of [key]. */
    fun removeAll(key: String)

    fun write(key: String, data: String, userValue: Boolean)

    /** A stored value and the key it is stored under. */
    data class StorageEntry(val key: String, val value: String)
}
