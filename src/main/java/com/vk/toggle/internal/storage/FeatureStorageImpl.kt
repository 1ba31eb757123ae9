/*
 * Implements FeatureStorage on top of a lazily obtained FeatureRepository and keeps values in
 * memory, so repeated reads skip the repository. Hash and version are cached under the instance
 * lock, with sentinel values marking them as not yet loaded. User and app values each have a
 * concurrent cache and a map of removed keys. Writes and removals update these maps first and then
 * call the repository, whose writes may run later. The removed-key maps stop a read from finding a
 * value that a pending delete has not yet cleared.
 */
package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureStorage
import java.util.concurrent.ConcurrentHashMap

internal class FeatureStorageImpl(
    override val storageName: String,
    private val repositoryProvider: Lazy<FeatureRepository>
) : FeatureStorage {

    // Long.MIN_VALUE means the hash has not been read from the repository yet
    private var cachedHash: Long = Long.MIN_VALUE

    // Int.MIN_VALUE means the version has not been read from the repository yet
    private var cachedVersion: Int = Int.MIN_VALUE

    override var hash: Long
        get() {
            return synchronized(this) {
                if (cachedHash == Long.MIN_VALUE) {
                    val string = repository.readMeta("hash", storageName)
                    // A missing meta row gives 0, and a stored string that is not a number throws
                    // NumberFormatException.
                    cachedHash = string?.toLong() ?: 0L
                }
                return@synchronized cachedHash
            }
        }

        set(value) {
            return synchronized(this) {
                // The repository insert may run later, so the cache is set straight away and the
                // getter returns the new value at once.
                repository.insertMeta("hash", value.toString(), storageName)
                cachedHash = value
            }
        }

    override var version: Int
        get() {
            return synchronized(this) {
                if (cachedVersion == Int.MIN_VALUE) {
                    val string = repository.readMeta("version", storageName)
                    cachedVersion = string?.toInt() ?: 0
                }
                return@synchronized cachedVersion
            }
        }

        set(value) {
            return synchronized(this) {
                repository.insertMeta("version", value.toString(), storageName)
                cachedVersion = value
            }
        }

    private val userValueCache: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()

    private val appValueCache: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()

    // Keys removed since their last write; the repository delete may not have run yet
    private val userRemovedKeys: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap<String, Boolean>()

    private val appRemovedKeys: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap<String, Boolean>()

    private fun getRemoved(userValue: Boolean): ConcurrentHashMap<String, Boolean> {
        return if (userValue) userRemovedKeys else appRemovedKeys
    }

    override val helper: ToggleStorageHelper = ToggleStorageHelper(this)

    private val repository: FeatureRepository
        get() = repositoryProvider.value

    private fun getCache(userValue: Boolean): ConcurrentHashMap<String, String> {
        return if (userValue) {
            userValueCache
        } else {
            appValueCache
        }
    }

    /**
     * Lookup order is the cache, then the removed flag, then the repository, and a repository hit
     * is cached. For example, after remove("a", true) the cache misses and the flag is set, so the
     * result is null with no query.
     */
    private fun readValue(userValue: Boolean, key: String): String? {
        val inCache = getCache(userValue)[key]
        if (inCache != null) {
            return inCache
        }
        if (getRemoved(userValue).containsKey(key)) {
            return null
        }

        val value = repository.readValueFrom(userValue, key, storageName)
        if (value != null) {
            getCache(userValue)[key] = value
        }

        return value
    }

    override fun contains(key: String, userValue: Boolean): Boolean {
        return readValue(userValue, key) != null
    }

    override fun isEmpty(): Boolean {
        // A storage that was never written also counts as empty, because a missing hash reads as
        // 0.
        return hash == 0L
    }

    override fun read(key: String, userValue: Boolean): String {
        // A missing value becomes an empty string, so callers use contains to tell a missing value
        // from an empty one.
        return readValue(userValue, key) ?: ""
    }

    override fun readForEach(userValue: Boolean, action: (FeatureStorage.StorageEntry) -> Unit) {

        // These reads load hash and version into their caches before the values are read.
        hash
        version

        // Each returned row is cached and then passed to action, in the order the repository
        // returns them.
        repository.readAll(userValue, storageName).forEach {
            getCache(userValue)[it.first] = it.second
            action.invoke(FeatureStorage.StorageEntry(it.first, it.second))
        }
    }

    override fun remove(key: String, userValue: Boolean) {
        // The key is flagged before its cached value is dropped, so a read that misses the cache
        // finds the flag instead of querying a row the pending delete may not have reached.
        getRemoved(userValue)[key] = true
        getCache(userValue).remove(key)
        repository.removeValue(userValue, key, storageName)
    }

    override fun removeAll() {
        synchronized(this) {
            // Setting the cleared values here lets later gets see them before the repository clear runs.
            cachedHash = 0L
            cachedVersion = 0
            userValueCache.clear()
            appValueCache.clear()
            repository.clearAll(storageName)
        }
    }

    override fun removeAll(key: String) {
        // Both sets are flagged and cleared before the repository call, for the same reason as in
        // the single-set remove.
        userRemovedKeys[key] = true
        appRemovedKeys[key] = true
        userValueCache.remove(key)
        appValueCache.remove(key)
        repository.removeValue(key, storageName)
    }

    override fun write(key: String, data: String, userValue: Boolean) {
        // The value is cached and its removed flag cleared before the repository insert runs, so
        // reads see the new data at once.
        getCache(userValue)[key] = data
        getRemoved(userValue).remove(key)
        repository.insertValue(userValue, key, data, storageName)
    }
}
