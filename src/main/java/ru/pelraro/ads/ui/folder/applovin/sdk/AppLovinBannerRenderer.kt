package ru.pelraro.ads.ui.folder.applovin.sdk

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * Puts a loaded native ad into the asset views of a native ad view.
 */
interface AppLovinBannerRenderer {

    fun render(ad: MaxAd, adView: MaxNativeAdView)
}
