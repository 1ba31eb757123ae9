/*
 * Declares the banner model for a Google native ad, adding media, images, advertiser, icon and the
 * wrapped NativeAd to FolderBannerModel.
 */
package ru.pelraro.ads.ui.folder.google

import android.net.Uri
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import ru.pelraro.ads.ui.folder.BannersAdapter

interface InteractedGoogleAd : BannersAdapter.FolderBannerModel {
    fun getMediaContent2(): MediaContent?
    fun getImages2(): List<NativeAd.Image>?
    val advertiser: String?
    val icon: Uri?

    val nativeAd: NativeAd

    companion object
}
