/*
 * Lists which of four assets a native ad lacks: title, body, call to action and icon. Each name
 * gets its own missing flag, plus a sorted, comma-joined summary of the missing ones. A null ad
 * returns an info with nothing set.
 */
package ru.pelraro.ads.ui.folder.applovin

import com.applovin.mediation.nativeAds.MaxNativeAd
import ru.pelraro.ads.ui.folder.AbstractBannerBinder

/**
 * Which assets a loaded AppLovin native ad brought.
 */
internal object AppLovinMissingResourceInfo {

    fun fromNativeAd(nativeAd: MaxNativeAd?): AbstractBannerBinder.MissingFieldsInfo {
        val info = AbstractBannerBinder.MissingFieldsInfo()
        if (nativeAd == null) {
            return info
        }
        val fields = linkedMapOf<String, Any?>(
            "title" to nativeAd.title,
            "description" to nativeAd.body,
            "ctaTitle" to nativeAd.callToAction,
            "icon" to nativeAd.icon
        )
        // A string counts as missing when null or empty, and the icon only when null. For example,
        // an ad with no body and no icon gives "description,icon".
        val missing = fields.filter { (_, value) -> value == null || (value is String && value.isEmpty()) }.keys
        fields.keys.forEach { info.setMissing(it, it in missing) }
        info.setMissingFields(missing.sorted().joinToString(","))
        return info
    }
}
