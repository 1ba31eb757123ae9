/*
 * Caches the passport data loaded by a DataProvider and serves that cached value until a reload is
 * asked for. For a NewPassportDataProvider, cachedData also expires 30 seconds after the last
 * load.
 */
package com.vk.auth.passport

import android.os.SystemClock
import io.reactivex.rxjava3.core.Single

internal open class VkBasePassportModel(
    private val dataProvider: VkPassportContract.DataProvider = OldPassportDataProvider()
) : VkPassportContract.Model {

    @Volatile
    private var cachedPassportData: VkPassportContract.PassportData? = null

    override val cachedData: VkPassportContract.PassportData?
        get() {
            return if (dataProvider is NewPassportDataProvider) {
                // Example: a load at elapsedRealtime 100000 keeps cachedData valid through 130000
                // and returns null from 130001 on.
                if (lastLoadTimestamp + CACHE_DATA_TTL >= SystemClock.elapsedRealtime()) {
                    cachedPassportData
                } else {
                    null
                }
            } else {
                cachedPassportData
            }
        }

    /**
     * Uses elapsedRealtime, which keeps counting during deep sleep and is not affected by
     * wall-clock changes.
     */
    private var lastLoadTimestamp: Long = -1

    override fun loadData(reload: Boolean): Single<out VkPassportContract.PassportData> {
        // The TTL is not checked here: whenever data is cached and reload is false, the cached
        // value is returned for any provider.
        if (reload || cachedPassportData == null) {
            return dataProvider.loadData()
                .n { cachedPassportData = it }
                .n { lastLoadTimestamp = SystemClock.elapsedRealtime()  }
        }
        // The branch above has already handled the null case, so the value is non-null here.
        return Single.u(cachedPassportData!!)
    }

    override fun wrapProfileData(profileProviderData: VkPassportContract.ProfileProviderData): VkPassportContract.PassportData {
        return dataProvider.wrapProfileData(profileProviderData)
    }

    companion object {
        private const val CACHE_DATA_TTL = 30000L
    }
}
