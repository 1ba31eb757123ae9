/*
 * Binds a native Google ad into the small disclaimer-style folder banner, which nests a
 * NativeAdView and a rounded icon. Construction styles the icon and pads the label. bindAd fills
 * the base views through bindModel, attaches the native ad and registers title, description, call
 * to action and icon as asset views. It then starts an asynchronous icon load over a placeholder.
 * unbind detaches the registered asset views so a reused holder does not point at the old ad.
 */
package ru.pelraro.ads.ui.folder.google.small

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleNativeBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) :
    BannersAdapter.DisclaimerFolderBannerHolder(itemView, actionListener, designConfig), GoogleHolder {
    private val nativeAdView = itemView.findViewById<NativeAdView>(R.id.google_native_ad)
    /**
     * The icon is styled once, at construction, with this holder's design config, so binds do not
     * restyle it.
     */
    private val iconView = itemView.findViewById<AppCompatRoundedImageView>(R.id.ad_icon).apply {
        disableOutlineProvider()
        NewBannerStylist.styler.applyDesign(this@GoogleNativeBannerHolder, this, designConfig)
    }

    init {
        label.setPadding(0, 0, 16.dpToPx(context), 0)
    }

    override fun bindAd(
        ad: InteractedGoogleAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        bindModel(ad)
        nativeAdView.setNativeAd(ad.nativeAd)
        nativeAdView.headlineView = title
        nativeAdView.bodyView = description
        nativeAdView.callToActionView = cta
        nativeAdView.iconView = iconView

        // With no icon URL nothing is loaded, and the icon view shows the placeholder.
        iconView.setImageResource(R.drawable.ad_icon_placeholder)
        // Setting the placeholder before this check replaces any icon left from a previous bind.
        // The download callback gets the same placeholder, and the icon view's current height is
        // passed to the loader.
        ad.icon?.toString()?.let {
            val callback = BaseBitmapDownloadedCallback(iconView)
            callback.setPlaceholder(R.drawable.ad_icon_placeholder)
            imageLoader.loadImage(context, callback, it, iconView.height, imageDownloader, null)
        }
    }

    override fun unbind() {
        nativeAdView.setImageView(null)
        nativeAdView.headlineView = null
        nativeAdView.bodyView = null
        nativeAdView.callToActionView = null
        nativeAdView.iconView = null
        nativeAdView.storeView = null
        nativeAdView.starRatingView = null
    }
}
