/*
 * Builds MyTargetBigBannerAd objects over a shared banner cache and MyTarget config, typed for
 * MyTargetBannerHolder views.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder

class MyTargetBigBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {

    /**
     * Overridden only to delegate to the interface's default, so big banners use whatever
     * conditions that default supplies.
     */
    override fun getConditions(): MyTargetBannerConditions = super.getConditions()

    override fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig): InteractedMyTargetAd =
        MyTargetBigBannerAd(cache, mtConfig)

}
