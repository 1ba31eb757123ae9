/*
 * Wraps one MAX native ad loader for one ad unit. loadAd forwards the loader's load, failure and
 * click callbacks to the caller's interfaces. render copies a loaded ad's assets into a given ad
 * view and remembers that view per ad. destroyAd later uses that record to recycle the view before
 * destroying the ad. Render and destroy therefore pair up by the ad instance.
 */
package ru.pelraro.ads.ui.folder.applovin.sdk

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * The AppLovin MAX native ad loader of one ad unit: loads ads and renders them into the holder's
 * ad view; a disposed ad's view is cleared for the next ad.
 */
class AppLovinSdkDelegateImpl(context: Context, adUnitId: String) : AppLovinContentController, AppLovinBannerRenderer {

    /**
     * Created with the application context of the given context, and kept for every load of this
     * unit.
     */
    private val loader = MaxNativeAdLoader(adUnitId, context.applicationContext)
    private val renderedViews = HashMap<MaxAd, MaxNativeAdView>()

    override fun loadAd(
        loadCallback: AppLovinContentController.LoadCallback,
        clickListener: AppLovinContentController.ClickListener,
        revenueListener: MaxAdRevenueListener
    ) {
        // Set anew on each load, so the callbacks of the latest loadAd call receive every later
        // load result and click.
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                loadCallback.onAdLoaded(ad)
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                loadCallback.onError(error.code, error.message)
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                clickListener.onAdClicked(ad)
            }
        })
        loader.setRevenueListener(revenueListener)
        loader.loadAd()
    }

    override fun destroyAd(ad: MaxAd) {
        // The view is recycled only if render stored one for this ad; the ad is destroyed by the
        // loader in every case.
        renderedViews.remove(ad)?.recycle()
        loader.destroy(ad)
    }

    override fun render(ad: MaxAd, adView: MaxNativeAdView) {
        // An ad without native content leaves the view untouched and is not recorded for
        // destroyAd.
        val nativeAd = ad.nativeAd ?: return
        adView.titleTextView?.text = nativeAd.title
        adView.bodyTextView?.text = nativeAd.body
        adView.callToActionButton?.text = nativeAd.callToAction
        nativeAd.icon?.let { icon ->
            val drawable = icon.drawable
            if (drawable != null) {
                adView.iconImageView?.setImageDrawable(drawable)
            } else {
                adView.iconImageView?.setImageURI(icon.uri)
            }
        }
        adView.optionsContentViewGroup?.let { options ->
            options.removeAllViews()
            nativeAd.optionsView?.let { options.addView(it) }
        }
        // Recorded so destroyAd can find and recycle the view; rendering the same ad again
        // replaces the stored view.
        renderedViews[ad] = adView
    }
}
