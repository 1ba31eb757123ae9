/*
 * Supplies the base ad class with a big-banner variant, which reports the type "big_banner" and
 * builds its native ad through NativeAdWrapper for the placement id and context it is given.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeAdWrapper

class MyTargetBigBannerAd(bannerCache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig) :
    MyTargetAdBase(bannerCache, mtConfig) {
    private val bannerType: String = "big_banner"

    override fun createNativeAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeAdWrapper.create(placementId, appContext)
    }

    /**
     * Computed on each read, but it always returns the fixed bannerType string.
     */
    override val adType: String
        get() = bannerType

    companion object
}
