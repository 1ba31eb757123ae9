/*
 * Builds the ad module's banner models from stored BannersContent. toFolderBanners gives one
 * FolderBanner for each banner that keeps at least one provider, placed by the content settings.
 * map builds an InMessageBanner from only the first banner and the content-level statistics. Each
 * provider becomes an AdProviderEntity whose type is matched by enum name, with extras that hold
 * its texts, images and parallax images, and statistics whose unknown action types become UNKNOWN.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.data.entities.ad.AdsParallaxImage
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdsStatistic
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.BannersContent

/**
 * Turns the stored ad content into the banners of the ad module: the folder banners of a mail
 * list at their positions (the first position, then one every interval), and the banner of a read
 * mail. Providers of a type the ad module does not show are left out, and so are banners left
 * with no provider.
 */
object AdBannerMapper {

    @JvmStatic
    fun toFolderBanners(content: BannersContent): List<FolderBanner> {
        val settings = content.settings
        // The index counts every banner, dropped ones too, so positions keep gaps: with
        // firstPosition 2 and interval 5, if the second of three banners has no usable provider,
        // the other two land at 2 and 12.
        return content.banners.mapIndexedNotNull { index, banner ->
            val providers = providersOf(banner)
            if (providers.isEmpty()) {
                null
            } else {
                // A banner without an id gets id 0 here, while its statistics are given the id as
                // it is, which may be null.
                FolderBanner(
                    providers,
                    statisticsOf(banner.statistics, banner.id),
                    banner.id ?: 0L,
                    settings.firstPosition + settings.interval * index
                )
            }
        }
    }

    @JvmStatic
    fun map(content: BannersContent): InMessageBanner {
        // Only the first banner is used; with no banners, the in-message banner has an empty
        // provider list but still gets the content's statistics.
        val banner = content.banners.firstOrNull()
        val providers = banner?.let { providersOf(it) } ?: emptyList()
        return InMessageBanner(providers, statisticsOf(content.statistics, content.id))
    }

    private fun providersOf(banner: AdvertisingBanner): List<AdProviderEntity> =
        banner.adsProviders.mapNotNull { provider -> toEntity(provider, banner) }

    private fun toEntity(provider: AdsProvider, banner: AdvertisingBanner): AdProviderEntity? {
        // Providers whose type has no match are dropped here; the placement id defaults to an
        // empty string, and the statistics are attached after construction.
        val type = typeOf(provider) ?: return null
        return AdProviderEntity(
            extrasOf(provider, banner),
            type,
            provider.placementId ?: "",
            provider.delayTimeout.toLong(),
            null,
            provider.mytargetData,
            provider.bid,
            provider.prebidId,
            banner.id
        ).apply { statistics = statisticsOf(provider.statistics, banner.id) }
    }

    private fun typeOf(provider: AdsProvider): AdProviderType? {
        // Checked before the name match so that an RB_SERVER provider with the PARALLAX banner
        // type gets RB_SERVER_PARALLAX instead of the type found by name.
        if (provider.type == AdsProvider.Type.RB_SERVER && provider.bannerType == AdsProvider.BannerType.PARALLAX) {
            return AdProviderType.RB_SERVER_PARALLAX
        }
        // A null provider type matches no name and yields null, so the provider is dropped.
        return AdProviderType.values().firstOrNull { it.name == provider.type?.name }
    }

    private fun extrasOf(provider: AdsProvider, banner: AdvertisingBanner): AdExtras {
        // Only NATIVE and NATIVE_WEB keep a format; any other banner type, null included, is
        // marked UNSUPPORTED_FORMAT, yet the provider itself is still kept.
        val extrasType = when (provider.bannerType) {
            AdsProvider.BannerType.NATIVE -> ExtrasType.NATIVE
            AdsProvider.BannerType.NATIVE_WEB -> ExtrasType.NATIVE_WEB
            else -> ExtrasType.UNSUPPORTED_FORMAT
        }
        val rbExtras = AdRbExtras(
            title = provider.title,
            description = provider.description,
            iconUrl = provider.iconUrl,
            imageUrl = provider.imageUrl,
            rating = provider.rating.toString(),
            deepLink = provider.deepLink,
            callToAction = provider.ctaTitle,
            externId = provider.externId,
            disclaimer = provider.disclaimerDescription,
            ageRestrictions = provider.ageRestrictions
        )
        // The parallax extras are included whatever the extras type is.
        return AdExtras(banner.id, provider.trackLink, extrasType, provider.adchoicesString, parallaxOf(provider, banner), rbExtras)
    }

    /**
     * Landscape image as the fallback and portrait as the alternate, as the parallax holder reads
     * them; null without parallax images.
     */
    private fun parallaxOf(provider: AdsProvider, banner: AdvertisingBanner): AdParallaxExtras? {
        val landscape = provider.parallaxLandscapeImage
        val portrait = provider.parallaxPortraitImage
        // Either image alone is enough; the missing one leaves its fallback or alternate null.
        if (landscape == null && portrait == null) {
            return null
        }
        fun extras(image: AdsParallaxImage?) = image?.let {
            AdParallaxExtras(it.url, it.width, it.height, banner.parallaxPlaces, banner.parallaxCompatPlaces)
        }
        // The outer extras have no URL or size and only carry the banner's parallax places, which
        // each image entry repeats.
        return AdParallaxExtras(null, null, null, banner.parallaxPlaces, banner.parallaxCompatPlaces).apply {
            fallback = extras(landscape)
            alternate = extras(portrait)
        }
    }

    /**
     * A null collection maps to an empty list; an action type that is null or whose name is not in
     * ActionType becomes UNKNOWN.
     */
    private fun statisticsOf(statistics: Collection<AdsStatistic>?, bannerId: Long?): List<AdStatisticEntity> =
        statistics.orEmpty().map { statistic ->
            val actionType = AdStatisticEntity.ActionType.values()
                .firstOrNull { it.name == statistic.actionType?.name } ?: AdStatisticEntity.ActionType.UNKNOWN
            AdStatisticEntity(statistic.statisticUrl, actionType, 0, bannerId, null)
        }
}
