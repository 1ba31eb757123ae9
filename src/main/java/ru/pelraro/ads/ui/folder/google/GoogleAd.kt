/*
 * Wraps a Google native ad as a folder banner model. Headline, body, call to action and age text
 * are read once at construction, with empty text in place of missing values; images, media,
 * advertiser and icon are read from the native ad on each access.
 */
package ru.pelraro.ads.ui.folder.google

import android.net.Uri
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd

class GoogleAd(override val nativeAd: NativeAd) : InteractedGoogleAd {

    override val title = nativeAd.headline ?: ""
    override val description = nativeAd.body ?: ""
    override val callToAction = nativeAd.callToAction ?: ""
    override fun getMediaContent2(): MediaContent? = nativeAd.mediaContent
    override fun getImages2(): List<NativeAd.Image>? = nativeAd.images
    override val lawInfo: String?
        get() = fallbackUrl
    override val advertiser: String?
        get() = nativeAd.advertiser
    override val ageRestrictions: String? = nativeAd.extras.getString("age", "")

    override val imageUrl: String?
        get() {
            val images = getImages2()
            val firstImage = images?.firstOrNull()
            return firstImage?.uri?.toString()
        }

    private var fallbackUrl: String? = null

    override val icon: Uri?
        get() = nativeAd.icon?.uri ?: getImages2()?.firstOrNull()?.uri
}
