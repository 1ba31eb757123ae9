package ru.pelraro.ads.ui.message

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * The cell of the banner below a read mail: an Ad Manager banner view that is shown once its ad
 * has loaded.
 */
class MessageBannerHolder(activity: Activity) {

    private val banner = AdManagerAdView(activity).apply {
        setAdSizes(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
    }

    private val container = FrameLayout(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        visibility = View.GONE
        addView(banner)
    }

    fun getContainer(): View = container

    fun getBanner(): AdManagerAdView = banner

    fun showBanner() {
        container.visibility = View.VISIBLE
    }

    fun hideBanner() {
        container.visibility = View.GONE
    }
}
