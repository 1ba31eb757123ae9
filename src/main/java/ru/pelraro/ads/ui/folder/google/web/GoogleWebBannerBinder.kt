/*
 * Drives one Google web banner in a folder by asking its holder to load an AdView and turning the
 * holder's callbacks into loading-state changes, analytics calls and MyTracker ad events. The only
 * state it adds is adLoaded, which handleAdLoaded sets and showAd reads. Every analytics and
 * tracker event carries the placement id of the banner's current provider. requestAd does nothing
 * while no holder is attached.
 */
package ru.pelraro.ads.ui.folder.google.web

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener

class GoogleWebBannerBinder(
    context: Context, banner: FolderBanner, adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    listener: OnAdLoadCompleteListener,
    private val adSize: AdSize
) : ExternalProviderBannerBinder<GoogleWebBannerHolder>(
    context,
    banner,
    adAnalytics,
    listener,
    bannerVisibleListener
) {
    private var adLoaded = false

    override fun isAdLoaded(): Boolean = adLoaded

    private fun getPlacementId() = getBanner().getCurrentProvider().placementId

    fun setAdLoaded(adLoaded: Boolean) {
        this.adLoaded = adLoaded
    }

    override fun requestAd() {
        getHolder()?.loadAd(adSize, AdLoadingListenerImpl(this))
    }

    override fun showAd() {
        // The show is logged whether or not the ad has loaded; only the loading indicator depends
        // on the flag.
        if (!isAdLoaded()) {
            showLoading()
        }
        getAnalytics().logAdShown(getBanner().getSlotId(), getBanner().getEventType(), getPlacementId())
    }

    fun handleLoadError(reason: String) {
        reportLoadError(reason)
        getAnalytics().logLoadError(
            reason,
            getBanner().getSlotId(),
            getBanner().getEventType(),
            getState(),
            getPlacementId()
        )
    }

    fun handleAdLoaded() {
        setAdLoaded(true)
        hideLoading()
        getAnalytics().logAdLoaded(
            getBanner().getSlotId(),
            getBanner().getEventType(),
            getState(),
            getPlacementId()
        )
    }

    /**
     * Reached when the AdView reports an impression. showCount runs only with a holder attached,
     * but the tracker event is sent either way.
     */
    fun trackImpression() {
        getHolder()?.let { showCount(it) }
        // 1 is the MyTracker ad network id reported for these events
        val banner = AdEventBuilder.newImpressionBuilder(1)
            .withPlacementId(getPlacementId())
            .withSource("googleWeb")
            .withAdFormat("banner")
            .build()
        MyTracker.trackAdEvent(banner)
    }

    /**
     * Reached when the AdView reports a click. The holder's onClick runs if a holder is attached,
     * and a click event goes to the tracker.
     */
    fun trackClick() {
        getHolder()?.onClick()
        val banner = AdEventBuilder.newClickBuilder(1)
            .withPlacementId(getPlacementId())
            .withSource("googleWeb")
            .withAdFormat("banner")
            .build()
        MyTracker.trackAdEvent(banner)
    }

    // Holds the binder weakly so the ad view does not keep it alive
    class AdLoadingListenerImpl(binder: GoogleWebBannerBinder) : AdLoadingListener {
        private val binderRef = WeakReference(binder)

        /**
         * The mapping follows GoogleWebBannerHolder's AdListener: a click arrives as
         * onLoadingStarted and an impression as onLoadingFinished. Each callback is dropped once
         * the binder has been collected.
         */
        override fun onLoadingStarted(type: String) {
            binderRef.get()?.trackClick()
        }

        override fun onLoadingFailed(reason: String) {
            binderRef.get()?.handleLoadError(reason)
        }

        override fun onLoadingFinished(type: String) {
            binderRef.get()?.trackImpression()
        }

        override fun onAdLoaded() {
            binderRef.get()?.handleAdLoaded()
        }
    }

    companion object
}
