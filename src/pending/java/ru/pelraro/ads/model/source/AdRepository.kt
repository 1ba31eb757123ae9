package ru.pelraro.ads.model.source

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.dto.toAdConfig
import ru.pelraro.ads.model.source.local.AdConfigLocalSource
import ru.pelraro.ads.model.source.remote.AdConfigRemoteSource

/**
 * Main ad repository to get ads config
 */
internal class AdRepository {
    private lateinit var configuration: AdConfiguration
    private lateinit var remoteSource: AdConfigRemoteSource
    private lateinit var localSource: AdConfigLocalSource
    private lateinit var configLiveData: MutableLiveData<AdConfig?>

    private val AdConfig.isExpired: Boolean
        get() {
            val ttlFromConfiguration = configuration.bannerLimit
            // A bannerLimit of -1 means use the config's own ttl; e.g. ttl 600 with dateCreated T
            // expires after T + 600000 ms.
            val ttlSeconds = if (ttlFromConfiguration == -1) this.ttl else ttlFromConfiguration
            val expiryMoment = dateCreated + TimeUnit.SECONDS.toMillis(ttlSeconds.toLong())
            return expiryMoment < System.currentTimeMillis()
        }

    private fun publishConfig(adConfig: AdConfig) {
        // Marks folder banners initialized before observers receive them.
        adConfig.banners.filterIsInstance<FolderBanner>().forEach { it.isInitialized = true }
        configLiveData.value = adConfig
    }

    /*
     * Load list of banners from the local source or from the remote source
     */
    suspend fun loadConfig() {
        // load from the local source
        var adConfig = localSource.getAdConfig()

        // a missing config is treated like an expired one
        val expired = adConfig?.isExpired ?: true
        // A fresh config is published through the publishConfig initialization step.
        if (!expired) {
            adConfig?.let { publishConfig(it) }
            return
        }

        // An expired config loaded from the db is published right away,
        // before the remote source responds
        if (adConfig != null) {
            publishConfig(adConfig)
        }

        // clear the stored ad config from the DB
        localSource.clear()

        // If this returns null, the cleared db stays empty and observers get null.
        val adConfigDto = remoteSource.loadAd()
        adConfig = adConfigDto?.toAdConfig()

        // save the newly loaded ad config
        if (adConfig != null) {
            localSource.saveConfig(adConfig)
        }

        // Posts the fresh config, or null after a failed load, replacing any expired one published
        // earlier.
        configLiveData.value = adConfig
    }
}
