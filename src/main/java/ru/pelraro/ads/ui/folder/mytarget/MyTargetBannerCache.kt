/*
 * Maps an adapter position and ad type to the last native ad stored for them; putting under an
 * existing key replaces the earlier ad.
 */
package ru.pelraro.ads.ui.folder.mytarget

class MyTargetBannerCache {

    data class Key(private val position: Int, private val adType: String)

    private val ads = HashMap<Key, MyTargetNativeAd>()

    fun containsAd(banner: MyTargetNativeAd): Boolean {
        return ads.containsValue(banner)
    }

    fun getAd(cacheKey: Key): MyTargetNativeAd? {
        return ads[cacheKey]
    }

    fun putAd(cacheKey: Key, banner: MyTargetNativeAd) {
        ads[cacheKey] = banner
    }
}
