/*
 * Supplies the base ad class with the small-banner variant, which reports the type "banner" and
 * builds its native ad through NativeBannerAdWrapper rather than the NativeAdWrapper used by the
 * big and multiformat ads.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeBannerAdWrapper

class MyTargetBannerAd(
    bannerCache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig
) : MyTargetAdBase(bannerCache, mtConfig) {
    private val bannerType: String = "banner"
    override fun createNativeAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeBannerAdWrapper.create(placementId, appContext)
    }

    /**
     * Computed on each read, but it always returns the fixed bannerType string.
     */
    override val adType: String
        get() = bannerType

    companion object
}
