/*
 * Pairs multiformat ads with MyTargetMultiformatHolder views: createAd wraps the cache and config
 * in a MyTargetMultiformatAd, and getConditions supplies MyTargetMultiformatConditions.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions

class MyTargetMultiformatAdFactory : MyTargetAdFactory<MyTargetMultiformatHolder> {
    /**
     * Unlike the banner factories, which defer to the interface default, this builds a new
     * conditions object on every call.
     */
    override fun getConditions(): MyTargetBannerConditions = MyTargetMultiformatConditions()

    override fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig): InteractedMyTargetAd =
        MyTargetMultiformatAd(cache, mtConfig)
}
