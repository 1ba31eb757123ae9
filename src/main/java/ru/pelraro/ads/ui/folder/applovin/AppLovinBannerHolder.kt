/*
 * Shows one AppLovin native ad inside a folder banner row. A MaxNativeAdView built from the
 * item_banner_applovin layout is placed in the row's ad container once, and each bindAd renders a
 * new ad into that same view. The renderer fills the view first, and the call-to-action text is
 * set afterwards; unbind clears the icon and the ad-choices area and recycles the view.
 */
package ru.pelraro.ads.ui.folder.applovin

import android.view.View
import android.view.ViewGroup

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.toPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinBannerRenderer

internal class AppLovinBannerHolder(
    itemView: View,
    bannerActionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
): BannersAdapter.BaseFolderBannerHolder(itemView, bannerActionListener) {
    /**
     * A getter, so each read builds a new binder that maps the layout's view ids to the title,
     * body, icon, ad-choices and call-to-action slots; it is read once, when adView is created.
     */
    private val binder: MaxNativeAdViewBinder get() = MaxNativeAdViewBinder.Builder(R.layout.item_banner_applovin)
        .setTitleTextViewId(R.id.ad_title)
        .setBodyTextViewId(R.id.ad_body)
        .setIconImageViewId(R.id.ad_icon)
        .setOptionsContentViewGroupId(R.id.ad_choices_container)
        .setCallToActionButtonId(R.id.ad_cta)
        .build()

    private val adView = MaxNativeAdView(binder, context)

    // The ad view is attached first so that the lookups below also see its children
    init {
        // The margin set below applies only when the container gives margin layout params;
        // otherwise the view gets no right margin.
        adContainer.addView(adView)
        (adView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.rightMargin = 18.toPx(context) }
    }

    /**
     * Kotlin runs initializers in text order, so these lookups happen after adView is attached;
     * moved above that init block they would find nothing and fail on the non-null types.
     */
    private val adIcon: AppCompatRoundedImageView = itemView.findViewById(R.id.ad_icon)
    private val adChoicesContainer: ViewGroup = itemView.findViewById(R.id.ad_choices_container)

    init {
        adIcon.reset()
        NewBannerStylist.styleIcon(this, adIcon, designConfig)
    }

    fun bindAd(ad: MaxAd, bannerRenderer: AppLovinBannerRenderer) {
        showContent()
        bannerRenderer.render(ad, adView)
        // Set after rendering, so the stylist's formatted text is what the button finally shows;
        // an ad without a native part passes null to the formatter.
        cta.text = NewBannerStylist.formatCallToAction(ad.nativeAd?.callToAction)
    }

    override fun unbind() {
        super.unbind()
        adIcon.setImageDrawable(null)
        adChoicesContainer.removeAllViews()
        // Recycling lets the same adView take the next ad that bindAd renders.
        adView.recycle()
    }
}
