/*
 * Chooses the ad factory for a provider type and builds a binder from it, taking analytics and
 * image loading from the dependencies holder and the ad settings from the configuration.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.FacebookBidderTokenHolder
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatAdFactory
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerAdFactory

class MyTargetBannerBinderFactory(
    private val dependenciesHolder: AdProviderType.DependenciesHolder
) {

    fun createBinder(
        myTargetType: AdProviderType,
        context: Context,
        banner: FolderBanner,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        configuration: AdConfiguration
    ): MyTargetBannerBinder<*> {
        // Only the two provider types listed here are supported; any other type throws
        // IllegalStateException.
        val factory: MyTargetAdFactory<*> = when (myTargetType) {
            AdProviderType.MY_TARGET -> {
                MyTargetBannerAdFactory()
            }
            AdProviderType.MY_TARGET_MULTIFORMAT -> {
                MyTargetMultiformatAdFactory()
            }
            else -> throw IllegalStateException("Type $myTargetType is not supported")
        }

        return MyTargetBannerBinder(
            context = context,
            banner = banner,
            adAnalytics = dependenciesHolder.analytics,
            adsLoadArbiter = onAdLoadCompleteListener,
            bannerVisibleListener = onBannerVisibleListener,
            factory = factory,
            bidderTokenHolder = FacebookBidderTokenHolder(context),
            adChoicesPlacement = 2,
            mtConfig = configuration.mtConfig,
            imageLoader = dependenciesHolder.imageLoader,
            imageDownloader = dependenciesHolder.downloader
        )
    }
}
