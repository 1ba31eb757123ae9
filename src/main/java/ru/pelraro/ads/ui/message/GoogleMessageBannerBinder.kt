/*
 * Sets up the AdManagerAdView of a MessageBannerHolder for one in-message banner and loads it. The
 * ad's callbacks drive the holder's visibility, the analytics, the action tracker and the loading
 * listener. bind must run before getBanner or the impression handler, because both read the
 * lateinit holder. The loaded flag, set on a successful load, gates ImpressionHandler. The handler
 * reports a show and onLoadingFinished at most once per binder, the first time the container is
 * shown and at least partly on screen.
 */
package ru.pelraro.ads.ui.message

import android.graphics.Rect
import androidx.core.util.Pair
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory

/**
 * Loads the Google banner of a read mail into its holder, with the reader's segment as targeting;
 * the request goes out when the loader strategy lets it. The banner is shown when its ad has
 * loaded; an impression is reported once, the first time it is on screen.
 */
class GoogleMessageBannerBinder(
    private val segment: String?,
    private val banner: InMessageBanner,
    private val adAnalytics: AdAnalytics,
    private val loadingListener: AdLoadingListener,
    private val loaderStrategy: GoogleAdLoaderStrategy,
    private val actionTracker: MessageBannerActionTracker
) {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var holder: MessageBannerHolder
    private var loaded = false

    val impressionHandler = ImpressionHandler()

    fun getBanner(): AdManagerAdView = holder.getBanner()

    fun bind(holder: MessageBannerHolder) {
        this.holder = holder
        // With no providers, the holder is still stored, so getBanner works, but no ad unit,
        // listener or request is set.
        if (banner.providers.isEmpty()) {
            loadingListener.onLoadingFailed("no provider")
            return
        }
        val placementId = banner.placementId
        val adView = holder.getBanner()
        adView.setAdUnitId(placementId)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                loaded = true
                // The holder's container starts out GONE, so it appears only once an ad has
                // loaded; a failure hides it again.
                holder.showBanner()
                adAnalytics.reportMediationLoaded(0, banner.mediationPosition, "", placementId)
                loadingListener.onAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                holder.hideBanner()
                adAnalytics.reportLoadError(loadAdError.toString(), 0, banner.mediationPosition, "", placementId)
                loadingListener.onLoadingFailed(loadAdError.toString())
            }

            override fun onAdClicked() {
                actionTracker.onClick()
                // A click is also passed to the loading listener as onLoadingStarted, with this
                // binder's ad type.
                loadingListener.onLoadingStarted(AD_TYPE)
            }

            override fun onAdOpened() {
                actionTracker.onOpen()
            }

            override fun onAdClosed() {
                actionTracker.onClose()
            }
        })
        // Without a segment, the request carries no settings; a segment "a" gives the single pair
        // (segment, a).
        val settings = segment?.let { listOf(Pair(SEGMENT_KEY, it)) } ?: emptyList()
        val request = AdRequestFactory.Builder.newBuilder().withSettings(settings).build().createRequest()
        // The view's loadAd runs only when the strategy invokes this callback for the current
        // provider's prebid id; the mediation start is reported right after this call returns,
        // whether or not the load has begun.
        loaderStrategy.load(banner.currentProvider.prebidId, request) { adView.loadAd(request) }
        adAnalytics.reportMediationStart(0, banner.mediationPosition, placementId)
    }

    /**
     * Called as the mail scrolls: the first time the loaded banner is on screen counts as its
     * impression.
     */
    inner class ImpressionHandler {
        private var reported = false

        fun checkImpression() {
            // Nothing is reported before onAdLoaded has set loaded, and nothing more once reported
            // is set.
            if (reported || !loaded) {
                return
            }
            val container = holder.getContainer()
            // isShown requires the container and all its ancestors to be visible;
            // getGlobalVisibleRect is true when any part of it is on screen, so a single visible
            // pixel counts.
            if (container.isShown && container.getGlobalVisibleRect(Rect())) {
                reported = true
                adAnalytics.reportShowAd(0, banner.mediationPosition, banner.currentProvider.type.name, banner.placementId, AD_TYPE)
                loadingListener.onLoadingFinished(AD_TYPE)
            }
        }
    }

    private companion object {
        const val AD_TYPE = "message_banner"
        const val SEGMENT_KEY = "segment"
    }
}
