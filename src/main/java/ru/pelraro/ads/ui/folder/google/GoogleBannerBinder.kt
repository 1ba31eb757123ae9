/*
 * Loads one Google native ad for a folder banner and binds it to a holder. loadOrBind either
 * rebinds an ad already held, starts a load through loadAdInternal, or reports failure.
 * loadAdInternal builds an AdLoader and hands the send to adsLoaderStrategy. When a native ad
 * arrives, OnCommandCompleteListener passes it to handleNativeAdLoaded, which wraps, binds and
 * announces it, then attaches a paid-event listener. AdInternalListener sends click and impression
 * events to MyTracker, reports load results to analytics and keeps a failure flag that stops
 * further loads; both listeners hold the binder weakly and do nothing once it is gone.
 */
package ru.pelraro.ads.ui.folder.google

import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory
import ru.pelraro.util.log.Log

class GoogleBannerBinder<H>(
        context: Context,
        banner: FolderBanner,
        adsLoadArbiter: OnAdLoadCompleteListener?,
        bannerVisibleListener: OnBannerVisibleListener,
        adAnalytics: AdAnalytics,
        private val imageDownloader: ImageDownloader,
        private val imageLoader: ImageLoader,
        private val settingsProvider: GoogleSettingsProvider,
        private val adsLoaderStrategy: GoogleAdLoaderStrategy
) : ExternalProviderBannerBinder<H>(context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener) where
H : BannersAdapter.FolderBannerHolder,
H : GoogleHolder {

    // One instance serves every load of its binder, so withPositions overwrites the positions
    // before each request and the failure flag carries over between loads.
    private class AdInternalListener(binder: GoogleBannerBinder<*>, private val adAnalytics: AdAnalytics) : AdListener() {

        private var failed: Boolean = false

        private val binderRef = WeakReference<GoogleBannerBinder<*>>(binder)
        private var bannerPosition: Int = 0
        private var mediationPosition: Int = 0
        /**
         * Read once when the listener is created, so every event and report from this listener
         * uses that placement.
         */
        private var placementId = getPlacementId(binder.getAdProvider())
        /**
         * Read from the binder's current ad each time a click or impression event is built.
         */
        private val advertiser get() = binderRef.get()?.ad?.advertiser

        val isFailed: Boolean
            get() = failed

        /**
         * Returns the same instance so it can be passed straight to withAdListener; the positions
         * go only into the failure and loaded analytics reports.
         */
        fun withPositions(bannerPosition: Int, mediationPosition: Int): AdInternalListener {
            this.bannerPosition = bannerPosition
            this.mediationPosition = mediationPosition
            return this
        }

        override fun onAdClicked() {
            // The advertiser is null when the binder has been collected or has no ad yet, and the
            // event is then built with a null source.
            val event = AdEventBuilder.newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(advertiser)
                    .withAdFormat("native")
                    .build()
            MyTracker.trackAdEvent(event)

        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            log.d("onAdFailedToLoad errorCode = $loadAdError")
            // Set even when the binder has been collected; it makes canLoadAd false, so later
            // loadOrBind calls report failure instead of retrying until an onAdLoaded clears it.
            failed = true
            val binder = binderRef.get() ?: return
            binder.notifyFailed(loadAdError.message)
            adAnalytics.reportErrorCode(loadAdError.toString(), bannerPosition, mediationPosition,
                    binder.getBannerType(), placementId)
        }

        override fun onAdImpression() {
            val event = AdEventBuilder.newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(advertiser)
                    .withAdFormat("native")
                    .build()
            MyTracker.trackAdEvent(event)
        }

        override fun onAdLoaded() {
            failed = false
            val binder = binderRef.get()
            if (binder != null) {
                binder.notifyLoaded()
                adAnalytics.reportTimedPosition(bannerPosition, mediationPosition,
                        binder.getBannerType(), placementId)
            }
        }

        override fun onAdOpened() {
            val binder = binderRef.get()
            if (binder != null) {
                binder.onAdOpened()
            }
        }
    }

    // Null until a native ad arrives; hasLoadedAd checks only this, so once set, loadOrBind
    // rebinds and never loads again.
    private var ad: InteractedGoogleAd? = null

    private val adInternalListener = AdInternalListener(this, adAnalytics)
    private val onCommandCompleteListener = OnCommandCompleteListener(this)

    // If the holder is missing nothing happens; a closed banner unbinds its holder instead; an
    // open banner with no ad is left as is.
    private fun bindLoadedAd() {
        val ad = ad
        val h = getHolder()

        if (h != null) {
            if (isClosed()) {
                h.unbind()
            } else {
                if (ad != null) {
                    h.bindAd(ad, imageDownloader, imageLoader)
                    onBannerBound()
                    logAdDetails(ad)
                    bindCommon(h)
                }
            }
        }
    }

    private fun getAdListener(bannerPosition: Int, mediationPosition: Int): AdListener {
        return adInternalListener.withPositions(bannerPosition, mediationPosition)
    }

    private fun logAdDetails(googleAdDecorator: InteractedGoogleAd) {
        log.d("Title : " + googleAdDecorator.title)
        log.d("Description : " + googleAdDecorator.description)
        googleAdDecorator.getImages2()?.let {
            log.d("images url : " + it.toTypedArray().contentToString())
        }
        googleAdDecorator.icon?.let {
            log.d("icon url : $it")
        }
        // Runs on every bind, so each rebind of the same ad reports the provider again.
        reportProvider("Google", getPlacementId(getAdProvider()))
    }

    private fun onAdOpened() {

    }

    fun canLoadAd(): Boolean {
        // Example: with no ad and no failure this is true; after onAdLoadFailed it stays false
        // until onAdLoaded resets the flag.
        return !hasLoadedAd() && !adInternalListener.isFailed
    }

    fun handleNativeAdLoaded(nativeAd: NativeAd) {
        log.d("onNativeAdLoaded")

        // A later native ad replaces the earlier one and is bound in its place.
        ad = GoogleAd(nativeAd)
        bindLoadedAd()
        notifyLoaded()
    }

    override fun buildMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        // With no ad, the info is returned with no field marked missing and no missing-field list.
        val missingFieldsInfo = AbstractBannerBinder.MissingFieldsInfo()
        val requiredApiFields = ArrayList<String>()
        val googleAdDecorator = ad
        if (googleAdDecorator != null) {

            missingFieldsInfo.setMissing("title", !checkField(requiredApiFields, googleAdDecorator.title, "title"))
            missingFieldsInfo.setMissing("description", !checkField(requiredApiFields, googleAdDecorator.description, "description"))
            missingFieldsInfo.setMissing("ctaTitle", !checkField(requiredApiFields, googleAdDecorator.callToAction, "ctaTitle"))
            missingFieldsInfo.setMissing("iconUrl", !checkField(requiredApiFields, googleAdDecorator.icon, "iconUrl"))

            // Whatever names checkField adds are sorted and joined with commas, so entries "title"
            // and "iconUrl" become "iconUrl,title".
            requiredApiFields.sort()
            missingFieldsInfo.setMissingFields(requiredApiFields.joinToString(","))
        }

        return missingFieldsInfo
    }

    override fun loadOrBind() {
        if (hasLoadedAd()) {
            bindLoadedAd()
        } else {
            if (canLoadAd() && !isClosed()) {
                loadAd()
            } else {
                // Reached both when failure blocks loading and when the banner is closed with no
                // ad.
                notifyFailed("loading")
            }
        }
    }

    override fun hasLoadedAd(): Boolean {
        return ad != null
    }

    override fun loadAdInternal() {
        // Video in the ad starts muted.
        val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

        // Image assets are returned as URIs, which GoogleAd's imageUrl and icon read.
        val adOptions = NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build()

        log.d("loadAdInternal")

        val builder = AdLoader.Builder(getContext(), getPlacementId(getAdProvider()))
        builder
            .forNativeAd(onCommandCompleteListener)
            .withNativeAdOptions(adOptions)
            .withAdListener(getAdListener(getBanner().getPosition(), getBanner().getMediationPosition()))

        // Built from the settings current at this load, so a settings change applies to the next
        // request.
        val interstitialAdRequest = AdRequestFactory.Builder
            .newBuilder()
            .withSettings(settingsProvider.getSettings())
            .build()
            .createRequest()

        val prebidId = getBanner().getProviderConfig().prebidId
        val adLoader = builder.build()
        // The loader is not sent here; the strategy receives the prebid id, the request and the
        // task's run and decides when to call it. The request is reported as soon as load returns.
        adsLoaderStrategy.load(prebidId, interstitialAdRequest, GoogleAdLoadTask(adLoader, interstitialAdRequest)::run)
        getAnalytics().reportRequest(getBanner().getPosition(), getBanner().getMediationPosition(), getPlacementId(getAdProvider()))
    }

    // Receives native ads for the binder, held weakly; if the binder is gone, the ad is dropped
    // and no paid listener is set.
    class OnCommandCompleteListener(binder: GoogleBannerBinder<*>) : NativeAd.OnNativeAdLoadedListener {

        private val binderRef = WeakReference<GoogleBannerBinder<*>>(binder)

        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            val binder = binderRef.get() ?: return
            binder.handleNativeAdLoaded(nativeAd)
            // Attached only after the ad is bound, and only while the binder is alive.
            nativeAd.setOnPaidEventListener(GoogleBannerPaidListener(nativeAd, binder))
        }

        companion object {
            /**
             * Reports the revenue of a shown ad to MyTracker, as GoogleBannerPaidListener hears it.
             */
            @JvmStatic
            fun trackPaidEvent(nativeAd: NativeAd, binder: GoogleBannerBinder<*>, adValue: AdValue) {
                val event = AdEventBuilder.newRevenueBuilder(
                        1,
                        adValue.valueMicros / 1000000.0,
                        adValue.currencyCode
                )
                        .withAdFormat("native")
                        .withSource(nativeAd.advertiser)
                        .withPlacementId(binder.getAdProvider().placementId)
                        .build()
                MyTracker.trackAdEvent(event)
                log.d(String.format("ADMOB Paid event of value %d microcents in currency %s of precision %s occurred withResponse %s.", adValue.valueMicros, adValue.currencyCode,
                        adValue.precisionType, nativeAd.responseInfo))
            }
        }
    }

    companion object {
        private val log: Log = Log.getLog(GoogleBannerBinder::class.java)

        @Keep
        fun getPlacementId(ads: AdProviderEntity): String = ads.placementId

        /**
         * Sends the ad request, as GoogleAdLoadTask runs it when the loader strategy lets it.
         */
        @JvmStatic
        fun loadAdSync(adLoader: AdLoader, request: AdManagerAdRequest) = adLoader.loadAd(request)
    }
}
