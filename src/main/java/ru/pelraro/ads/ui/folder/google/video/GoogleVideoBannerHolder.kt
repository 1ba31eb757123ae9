/*
 * Binds a native Google video ad into a folder banner that shows a headline, a call to action and
 * a MediaView. bindAd writes the texts itself and hands the ad's media content to the MediaView
 * when there is any. It then attaches the native ad, registers headline, call to action and media
 * as asset views, and shows the close button. unbind clears all asset registrations, the media
 * view included.
 */
package ru.pelraro.ads.ui.folder.google.video

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleVideoBannerHolder(itemView: View, actionListener: BannerActionListener) :
    BannersAdapter.BaseFolderBannerHolder(itemView, actionListener), GoogleHolder {
    private val nativeAdView = itemView.findViewById<NativeAdView>(R.id.google_native_ad)
    private val mediaView = itemView.findViewById<MediaView>(R.id.ad_media_view)
    private val headlineView = itemView.findViewById<TextView>(R.id.ad_headline)
    private val ctaView = itemView.findViewById<TextView>(R.id.ad_cta)

    override fun bindAd(
        ad: InteractedGoogleAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        headlineView.text = ad.title
        ctaView.text = NewBannerStylist.styler.formatCallToAction(ad.callToAction)
        // With no media content, setMediaContent is not called and the MediaView keeps whatever it
        // already held; the ad is still attached and its views registered.
        ad.getMediaContent2()?.let {
            mediaView.setMediaContent(it)
        }

        nativeAdView.setNativeAd(ad.nativeAd)
        nativeAdView.headlineView = headlineView
        nativeAdView.callToActionView = ctaView
        nativeAdView.mediaView = mediaView
        closeButton.visibility = View.VISIBLE
    }

    override fun unbind() {
        nativeAdView.setImageView(null)
        nativeAdView.headlineView = null
        nativeAdView.bodyView = null
        nativeAdView.callToActionView = null
        nativeAdView.iconView = null
        nativeAdView.storeView = null
        nativeAdView.starRatingView = null
        nativeAdView.mediaView = null
    }

}
