/*
 * Hosts an AppLovin MaxNativeAdView inside a static banner row. initViews builds the ad view from
 * a binder that maps the layout's subject, snippet, icon, install and options ids to ad fields,
 * attaches it to native_banner_container, and only then looks up the ad-choices container.
 * clearExtras empties the icon and the options container and recycles the ad view, so the same row
 * can be bound to the next ad. The progress methods hide and show the icon container together with
 * the base state.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener

internal class AppLovinNativeBannerViewHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapterOld.StaticBannerHolder(itemView, clickListener, lifecycleController) {

    internal lateinit var nativeAdView: MaxNativeAdView
    private val checkboxContainer = nativeAdView.findViewById<CardView>(R.id.checkbox)
    internal val checkboxImage: ImageView = checkboxContainer.findViewById(R.id.checkbox_image)

    init {
        NewBannerStylist.applyIconContainerStyle(this, checkboxContainer, designConfig)
    }

    private fun attachAdView(newView: MaxNativeAdView) {
        itemView.findViewById<ViewGroup>(R.id.native_banner_container).addView(newView)
    }

    private fun createBinder(): MaxNativeAdViewBinder {
        // These ids refer to views inside ad_banner_applovin_native_content, the layout this
        // binder builds the ad view from.
        return MaxNativeAdViewBinder.Builder(R.layout.ad_banner_applovin_native_content)
            .setTitleTextViewId(R.id.subject)
            .setBodyTextViewId(R.id.snippet)
            .setIconImageViewId(R.id.checkbox_image)
            .setOptionsContentViewGroupId(R.id.ad_choices_container)
            .setCallToActionButtonId(R.id.install)
            .build()
    }

    override fun clearExtras() {
        super.clearExtras()
        checkboxImage.setImageDrawable(null)
        adChoicesContainer.removeAllViews()
        // Recycling lets the same MaxNativeAdView be rendered again with the next ad instead of
        // creating a new one.
        nativeAdView.recycle()
    }

    override fun initViews() {
        nativeAdView = MaxNativeAdView(createBinder(), context)
        attachAdView(nativeAdView)
        super.initViews()
        // This lookup runs after the ad view is attached, because the binder declares this id as
        // its options container inside the ad layout. That layout is reachable from itemView only
        // once it is attached.
        adChoicesContainer = itemView.findViewById<FrameLayout>(R.id.ad_choices_container)
    }

    fun ensureAttached() {
        // addView throws when the view already has a parent, so attaching only while detached
        // keeps repeated calls harmless.
        if (nativeAdView.parent == null) {
            attachAdView(nativeAdView)
        }
    }

    override fun showProgress() {
        super.showProgress()
        // INVISIBLE keeps the icon's space in the layout, so the row does not shift while progress
        // is shown.
        checkboxContainer.visibility = View.INVISIBLE
    }

    override fun hideProgress() {
        super.hideProgress()
        checkboxContainer.visibility = View.VISIBLE
    }
}
