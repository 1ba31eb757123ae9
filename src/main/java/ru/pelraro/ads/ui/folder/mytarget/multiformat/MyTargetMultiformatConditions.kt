package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.content.Context
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.ads.utils.SystemUtils

/**
 * A multiformat banner (with its big image) is shown in the same orientations as the big banners
 * of the ad server: not in tablet landscape and not in phone portrait.
 */
class MyTargetMultiformatConditions : MyTargetBannerConditions {

    override fun isMet(context: Context): Boolean {
        val isPortrait = SystemUtils.isPortrait(context)
        val isTablet = SystemUtils.isTablet(context)
        return !(isTablet && !isPortrait || !isTablet && isPortrait)
    }

    override fun getFailureReason(): String = "orientation"
}
