package ru.pelraro.ads.ui.folder.rb

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * Binds the banners of the ad server itself: their content comes with the config (the RB extras),
 * so a banner is loaded as soon as it is bound; one without that content is dropped.
 */
class RbBannerBinder(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    private val loadCompleteListener: OnAdLoadCompleteListener,
    private val imageDownloader: ImageDownloader,
    private val imageLoader: ImageLoader
) : AbstractBannerBinder<RbAdChoicesHolderWrapper<*>>(context, banner, adAnalytics, bannerVisibleListener) {

    override fun bindHolder() {
        val holder = getHolder() ?: return
        val banner = getBanner()
        if (banner.adInfo.extras?.rbExtras == null) {
            banner.isLoaded = false
            loadCompleteListener.onBannerUpdated(banner)
            return
        }
        holder.bind(imageLoader, imageDownloader)
        onHolderBound(holder)
        if (!banner.isLoaded) {
            banner.isLoaded = true
            reportProvider(getBannerType(), banner.placementId)
            loadCompleteListener.onBannerLoaded(banner)
        }
    }
}
