/*
 * Declares an abstract Room database that exposes one DAO each for ad configs, banners, providers
 * and statistics.
 */
package ru.pelraro.ads.model

import androidx.room.RoomDatabase
import ru.pelraro.ads.model.source.local.dao.AdBannerDao
import ru.pelraro.ads.model.source.local.dao.AdConfigDao
import ru.pelraro.ads.model.source.local.dao.AdProviderDao
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao

abstract class AdDatabase : RoomDatabase() {

    companion object

    abstract val configDao: AdConfigDao

    abstract val bannerDao: AdBannerDao

    abstract val providerDao: AdProviderDao

    abstract val statisticDao: AdStatisticDao
}
