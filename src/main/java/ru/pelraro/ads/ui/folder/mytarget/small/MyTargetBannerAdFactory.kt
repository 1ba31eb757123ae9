/*
 * Builds MyTargetBannerAd objects over a shared banner cache and config, typed for
 * MyTargetBannerHolder views.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions

class MyTargetBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {
    /**
     * Overridden only to delegate, so the interface's default conditions stay in force.
     */
    override fun getConditions(): MyTargetBannerConditions = super.getConditions()

    override fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig): InteractedMyTargetAd =
        MyTargetBannerAd(cache, mtConfig)

}
