/*
 * Binds a native Google ad into a multiformat folder banner cell whose root view is itself the
 * NativeAdView. bindAd binds the images through the base holder first, then attaches the native ad
 * and registers the holder's title, description, call-to-action and image views as its asset
 * views. unbind clears those registrations so a recycled cell keeps no views tied to the previous
 * ad.
 */
package ru.pelraro.ads.ui.folder.google.multi

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleMultiformatHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) :
    BannersAdapter.MultiformatHolder(itemView, actionListener, designConfig), GoogleHolder {
    /**
     * The cast throws if the item layout's root is not a NativeAdView.
     */
    private var adView = itemView as NativeAdView

    override fun bindAd(
        ad: InteractedGoogleAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        bindImages(ad, imageDownloader, imageLoader)
        adView.setNativeAd(ad.nativeAd)
        adView.headlineView = title
        adView.bodyView = description
        adView.callToActionView = cta
        adView.imageView = getAdImage()
    }

    override fun unbind() {
        adView.imageView = null
        adView.headlineView = null
        adView.bodyView = null
        adView.callToActionView = null
        adView.iconView = null
        adView.storeView = null
        adView.starRatingView = null
    }
}
