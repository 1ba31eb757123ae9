/*
 * Creates the ad a binder shows from a cache and configuration; conditions default to NoConditions
 * unless an implementation overrides getConditions.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannersAdapter

fun interface MyTargetAdFactory<H> where H : BannersAdapter.FolderBannerHolder, H : MyTargetHolder {

    fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig): InteractedMyTargetAd

    fun getConditions(): MyTargetBannerConditions {
        return NoConditions
    }
}
