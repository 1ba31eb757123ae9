/*
 * Binds a loaded AppLovin native ad into an AppLovinNativeBannerViewHolder. The renderer fills the
 * holder's MaxNativeAdView first. The icon and the ad-options view are then placed only where the
 * holder still has nothing, so a holder emptied by clearExtras gets them again on the next bind.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.mediation.MaxAd
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinBannerRenderer
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AppLovinNativeBannerContentProvider")
internal class AppLovinNativeBannerContentProvider(
    private val bannerContent: MaxAd,
    private val bannerRenderer: AppLovinBannerRenderer
) : BannerContentProvider<AppLovinNativeBannerViewHolder> {

    companion object {
        private val log = Log.getLog(AppLovinNativeBannerContentProvider::class.java)
    }

    override fun bind(holder: AppLovinNativeBannerViewHolder) {
        // The MaxAd must carry a native ad, or the !! throws NullPointerException before anything
        // is rendered.
        val nativeAd = bannerContent.nativeAd!!
        bannerRenderer.render(bannerContent, holder.nativeAdView)
        if (holder.checkboxImage.drawable == null) {
            // The drawable is tried before the URI. Because also returns its receiver, each test
            // is true only when that source existed and was set on the image.
            val rendered = nativeAd.icon?.drawable?.also { holder.checkboxImage.setImageDrawable(it) } != null
                || nativeAd.icon?.uri?.also { holder.checkboxImage.setImageURI(it) } != null
            if (!rendered) {
                log.w("No icon in banner")
            }
        }
        val optionsView = nativeAd.optionsView
        if (optionsView != null && isContainerEmpty(holder)) {
            holder.adChoicesContainer.removeAllViews()
            (optionsView.parent as? ViewGroup)?.removeAllViews()
            holder.adChoicesContainer.addView(optionsView)
        }
    }

    // Контейнер пуст или в нём нет загруженной иконки
    private fun isContainerEmpty(holder: AppLovinNativeBannerViewHolder): Boolean {
        return holder.adChoicesContainer?.run {
            // This is also true when the first child is not an ImageView. A null container gives
            // false, so nothing is added.
            childCount == 0 || (getChildAt(0) as? ImageView)?.drawable == null
        } ?: false
    }
}
