/*
 * Reads and writes the ad configuration in the local AdDatabase. getAdConfig returns cachedConfig
 * when it is set. Otherwise it loads the stored config relation on Dispatchers.Default and
 * converts it, with its banner relations, into AdConfig and Banner objects through mapConfig and
 * mapBanners. saveConfig and clear call the config DAO on the caller's dispatcher. database must
 * be assigned before any of these calls.
 */
package ru.pelraro.ads.model.source.local

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.ads.model.AdDatabase
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InMessageBannerFilter
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.entity.relations.AdBannerRelation
import ru.pelraro.ads.model.entity.relations.AdConfigRelation

internal class AdConfigLocalSource {
    private var cachedConfig: AdConfig? = null

    /**
     * Because this is lateinit, any method that uses it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var database: AdDatabase

    private fun mapConfig(configRelation: AdConfigRelation) = AdConfig(
        unionAdsOnly = configRelation.adConfig.unionAdsOnly,
        ufsCountPerDay = configRelation.adConfig.ufsCountPerDay,
        userFingerprint = configRelation.adConfig.userFingerprint,
        showRevcontentCyclicExchange = configRelation.adConfig.showRevcontentCyclicExchange,
        banners = mapBanners(configRelation.banners)
    )

    /**
     * Each relation becomes exactly one banner, and the first non-null part decides its type in
     * the order folder, in-message, interstitial. A relation holding both a folder and an
     * interstitial part therefore maps to a FolderBanner.
     */
    private fun mapBanners(banners: List<AdBannerRelation>): List<Banner> = banners.map { bannerRelation ->
        when {
            bannerRelation.banner.folderBanner != null -> FolderBanner(
                providers = bannerRelation.providers,
                statistics = bannerRelation.statistics,
                id = bannerRelation.banner.folderBanner.id,
                limits = FolderBannerFilter.create(
                    position = bannerRelation.banner.folderBanner.position,
                    totalPositions = bannerRelation.banner.folderBanner.totalPositions
                ),
                url = bannerRelation.banner.folderBanner.url,
                positionType = bannerRelation.banner.folderBanner.positionType,
            )

            bannerRelation.banner.inMessageBanner != null -> InMessageBanner(
                providers = bannerRelation.providers,
                statistics = bannerRelation.statistics,
                filter = with(bannerRelation.banner.inMessageBanner.filter) {
                    InMessageBannerFilter.create(
                        position = position,
                        maxHeight = maxHeight,
                        totalPositions = totalPositions
                    )
                },
                exchangeType = bannerRelation.banner.inMessageBanner.exchangeType,
            )

            bannerRelation.banner.interstitialBanner != null -> InterstitialBanner(
                providers = bannerRelation.providers,
                statistics = bannerRelation.statistics,
                id = bannerRelation.banner.interstitialBanner.id,
                showProbability = bannerRelation.banner.interstitialBanner.showProbability
            )

            else -> error("unknown banner type")
        }
    }

    suspend fun saveConfig(config: AdConfig) {
        database.configDao.insertConfig(
            config = config,
            bannerDao = database.bannerDao,
            providerDao = database.providerDao,
            statisticDao = database.statisticDao
        )
    }

    suspend fun getAdConfig(): AdConfig? {
        // If the cache is null, the config is read from the database. If getConfig returns null,
        // null is returned without calling mapConfig.
        return cachedConfig ?: withContext(Dispatchers.Default) {
            val config = database.configDao.getConfig()
            config?.let { mapConfig(it) }
        }
    }

    suspend fun clear() {
        database.configDao.clear()
    }
}
