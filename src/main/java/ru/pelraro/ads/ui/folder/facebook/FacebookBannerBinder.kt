package ru.pelraro.ads.ui.folder.facebook

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.facebook.ads.FacebookViewFactory

/**
 * Binds a Facebook banner through the view factory of the Facebook ads feature. The factory
 * offers no way to load an ad here, so a request ends as a failed load and the banner is dropped.
 */
class FacebookBannerBinder(
    context: Context,
    banner: FolderBanner,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    adAnalytics: AdAnalytics,
    private val viewFactory: FacebookViewFactory
) : ExternalProviderBannerBinder<FacebookBannerHolder>(context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener) {

    override fun requestAd() {
        getAnalytics().reportRequest(getBanner().position, getBanner().mediationPosition, getBanner().placementId)
        notifyFailed("no Facebook ad loader in ${viewFactory.javaClass.simpleName}")
    }
}
