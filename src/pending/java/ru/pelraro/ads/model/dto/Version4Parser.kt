/*
 * Converts a parsed ad configuration DTO into the AdConfig model, turning each content item into
 * banners according to the type of the location it names. collectBanners splits the content into
 * banner items and interstitial items. Banner items become folder banners or in-message banners,
 * and each interstitial item becomes one InterstitialBanner. Folder banners get positions, parsed
 * provider extras and the location's error statistics, while the other builders map providers and
 * statistic URLs directly. A content item whose location is missing, untyped or of a kind its
 * branch rejects aborts the whole conversion with an exception.
 */
package ru.pelraro.ads.model.dto

import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InMessageBannerFilter
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import ru.pelraro.ads.model.entity.InMessageBannerEntity
import ru.pelraro.ads.model.entity.InterstitialEntity

/**
 * loadedTimeMillis records the wall-clock moment of conversion rather than a value from the DTO.
 */
fun AdConfigDto.toAdConfig(): AdConfig {
    val locations = settings.locations
    return AdConfig(
        version = version,
        expires = expires,
        requestPeriodSeconds = settings.requestPeriod,
        loadedTimeMillis = System.currentTimeMillis(),
        banners = collectBanners(locations)
    )
}

/**
 * The result lists all banner-content entries first, in content order, followed by the
 * interstitials.
 */
private fun AdConfigDto.collectBanners(locations: Map<String, AdLocationDto>): List<Banner> {
    // Each banner content item maps to a list of banners, and flatten joins those lists.
    val formatBanners = content.filterIsInstance<ru.pelraro.ads.model.dto.AdContentDto.AdContentBanner>().map { adBannerFormat ->
        val locationInfo: AdLocationDto = locations[adBannerFormat.location]
            ?.takeIf { it.type != null }
            ?: throw IllegalStateException("no location type")
        // The location type string must match a LocationType constant name exactly; otherwise
        // valueOf throws IllegalArgumentException.
        val locationType = LocationType.valueOf(locationInfo.type!!)

        val format = adBannerFormat.content
        val banners = format.banners
        val locationFilterFolderIds = locationInfo.folders
        val locationFilterExcludeFolderIds = locationInfo.excludeFolders
        val filterPreset = format.settings
        var errorsStats = mutableListOf<AdStatisticEntity>()

        // The three optional error URLs are added in a fixed order and later appended to every
        // folder banner of this item; message locations ignore them.
        val errorTags = format.errorStat
        errorTags?.externalProviderError?.let {
            errorsStats.add(it.toStatistic(AdStatisticEntity.ActionType.EXTERNAL_PROVIDER_ERROR))
        }
        errorTags?.injectMinLetterError?.let {
            errorsStats.add(it.toStatistic(AdStatisticEntity.ActionType.INJECT_MIN_LETTER_ERROR))
        }
        errorTags?.requestTimeoutError?.let {
            errorsStats.add(it.toStatistic(AdStatisticEntity.ActionType.REQUEST_TIMEOUT_ERROR))
        }
        if (banners.isEmpty()) throw NotImplementedError()

        return@map when (
            locationType) {
            LocationType.folder -> {
                // A folder location without settings produces no banners, because the start and
                // every positions come from those settings.
                filterPreset?.let { preset ->
                    folderBanners(
                        banners,
                        errorsStats,
                        preset,
                        locationFilterFolderIds,
                        locationFilterExcludeFolderIds
                    )
                } ?: emptyList()
            }

            // All three message-like locations share one builder, which turns the location type
            // into a placement.
            LocationType.message,
            LocationType.msg_body,
            LocationType.messagebelow -> {
                inMessageBanners(banners, adBannerFormat.filters, locationType)
            }

            else -> throw IllegalStateException("wrong banner format")
        }
    }.flatten()

    val interstitials = content
        .filterIsInstance<AdContentDto.AdContentInterstitial>()
        .map { adInterstitialFormat ->
            val locationInfo: AdLocationDto = locations[adInterstitialFormat.location]
                ?.takeIf { it.type != null }
                ?: throw IllegalStateException("no location type")

            // Interstitials reject folder and message locations; every other type, including
            // msg_body and messagebelow, is accepted.
            when (val locationType = LocationType.valueOf(locationInfo.type!!)) {
                LocationType.folder,
                LocationType.message -> throw IllegalStateException("wrong interstitial format")

                else -> interstitialBanner(adInterstitialFormat.interstitial, locationType)
            }
        }
    val mutableList = mutableListOf<Banner>()
    mutableList.addAll(formatBanners)
    mutableList.addAll(interstitials)
    return mutableList
}
/**
 * Builds one FolderBanner per DTO that has providers, placing them at start, start plus every,
 * start plus twice every, and so on.
 */
private fun folderBanners(
    banners: List<AdBannerDto>,
    errorStats: List<AdStatisticEntity>,
    settings: BannerContentSettingsDto,
    filterFolders: List<Long>?,
    excludeFolders: List<Long>?
): List<FolderBanner> {
    val positionStart = settings.start.toInt()
    val positionEvery = settings.every?.toInt()
    // Positions use the index in the original list, so a dropped banner leaves a gap. With start 3
    // and every 5, indices 0, 1 and 2 give 3, 8 and 13 even if index 1 is dropped.
    return banners.mapIndexed { index, adBannerDto ->
        val position = if (index == 0) positionStart else {
            if (positionEvery == null) throw NotImplementedError()
            positionStart + positionEvery * index
        }
        val providers = adBannerDto.providers.map { provider ->
            provider.extras?.let { extras ->
                val type =
                    try {
                        // Type names are upper-cased before lookup, so native_web matches
                        // NATIVE_WEB, and any unknown name becomes UNSUPPORTED_FORMAT instead of
                        // failing.
                        ExtrasType.valueOf(extras.type.uppercase())
                    } catch (e: IllegalArgumentException) {
                        ExtrasType.UNSUPPORTED_FORMAT
                    }
                // Only the first parallax entry is used; a size of 300x250 yields width 300 and
                // height 250.
                val parallaxExtras = extras.parallax?.let {
                    // the size comes as "<width>x<height>"
                    AdParallaxExtras(
                        parallax = it.first().url,
                        width = it.first().size?.split("x")?.get(0)?.toInt(),
                        height = it.first().size?.split("x")?.get(1)?.toInt()
                    )
                }
                // Native fields are filled only for NATIVE and NATIVE_WEB, and domain takes the
                // call-to-action text.
                val rbExtras =
                    if (type == ExtrasType.NATIVE || type == ExtrasType.NATIVE_WEB) AdRbExtras(
                        pImage = extras.pImage,
                        height = extras.height,
                        web = extras.web,
                        jsType = extras.jsType,
                        link = extras.link,
                        title = extras.title,
                        description = extras.description,
                        domain = extras.callToAction?.text,
                        icon = extras.icon,
                        warning = extras.warning,
                        age = extras.age
                    ) else null
                AdExtras(
                    id = extras.id,
                    uid = extras.uid,
                    type = type,
                    width = extras.width,
                    parallax = parallaxExtras,
                    nativeRb = rbExtras
                )
            }.let {
                // A provider without extras still becomes an entity, with null passed as its
                // extras. Its statistics are then set from the extras' statistic entries, or left
                // empty when extras are absent.
                provider.toEntity(it)
            }.apply { statistics =
                provider.extras?.statistics?.map { it.url.toStatistic(AdStatisticEntity.ActionType.parse(it.type)) } ?: emptyList()
            }
        }

        // The banner's own statistics come first, followed by the location's error statistics.
        val allStats = (adBannerDto.statistics?.map { it.url.toStatistic(AdStatisticEntity.ActionType.parse(it.type)) } ?: emptyList()).toMutableList()
        allStats.addAll(errorStats)
        val settingsEntity = settings.toSettingsEntity()
        // A banner with no providers becomes null and is removed by filterNotNull.
        if (providers.isEmpty()) null
        else FolderBanner(
            providers = providers,
            statistics = allStats,
            settings = settingsEntity,
            filters = FolderBannerFilter.create(filterFolders, excludeFolders),
            settingsId = 0L,
            position = position
        )
    }.filterNotNull()
}

/**
 * Every banner DTO is kept, even one with no providers, and all of them share the same line
 * filters from the content item.
 */
private fun inMessageBanners(
    banners: List<AdBannerDto>,
    filter: AdFiltersDto?,
    locationType: LocationType
): List<InMessageBanner> =
    banners.map { banner ->
        val providers = banner.providers.map { it.toEntity() }
        InMessageBanner(
            providers,
            banner.statistics?.map {
                it.url.toStatistic(AdStatisticEntity.ActionType.parse(it.type))
            } ?: emptyList(),
            InMessageBannerFilter.create(
                leftLine = filter?.leftLine,
                bottomLine = filter?.bottomLine,
                topLine = filter?.topLine
            ),
            location = when (locationType) {
                // message maps to DFP, msg_body to MSG_TOP, and messagebelow, the only other type
                // collectBanners sends here, to MSG_BOT.
                LocationType.message -> InMessageBannerEntity.Location.DFP
                LocationType.msg_body -> InMessageBannerEntity.Location.MSG_TOP
                else -> InMessageBannerEntity.Location.MSG_BOT
            }
        )
    }

/**
 * Missing settings give a delay of 0. send and splash map to their own placements, and any other
 * accepted location maps to READ.
 */
private fun interstitialBanner(interstitialDto: InterstitialDto, locationType: LocationType) =
    interstitialDto.let {
        InterstitialBanner(
            it.providers.map { it.toEntity() },
            it.statistics?.map { it.url.toStatistic(AdStatisticEntity.ActionType.parse(it.type)) }
                ?: emptyList(),
            it.settings?.delay ?: 0,
            when (locationType) {
                LocationType.send -> InterstitialEntity.Location.SEND
                LocationType.splash -> InterstitialEntity.Location.SPLASH
                else -> InterstitialEntity.Location.READ
            }
        )
    }
