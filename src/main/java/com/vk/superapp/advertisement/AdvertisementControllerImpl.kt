/*
 * Loads and shows myTarget interstitial and rewarded ads, keeping at most one request or loaded ad
 * per advertisement type in a shared preload map. Slots come from the bridge's waterfall. preload
 * and hasPreloadAd start requests in the background. show either displays a ready ad, flags a
 * loading one to show once it arrives, or starts a request that shows as soon as it loads.
 * Listener callbacks update the map entries, fall back to another waterfall slot when no ad is
 * returned, and report outcomes through the callback. After an ad is shown, its entry is cleared
 * and a new preload begins.
 */
package com.vk.superapp.advertisement

import android.content.Context
import com.my.target.ads.BaseInterstitialAd
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.bridges.AdSlotResult
import com.vk.superapp.bridges.advertisement.AdvertisementAnalytics
import com.vk.superapp.bridges.advertisement.AdvertisementController
import com.vk.superapp.bridges.dto.AdUserData
import com.vk.superapp.bridges.superappAdBridge
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Results are reported to the callback passed in. The same instance is read and written by the
 * listener objects created in createAdRequest.
 */
internal class AdvertisementControllerImpl(val callback: AdvertisementController.OnAdvertisementResultCallback) : AdvertisementController {

    /**
     * A null value and a missing key are treated alike by isPreloadNeeded, so setting an entry to
     * null allows a new request for that type.
     */
    internal val preloadMap = linkedMapOf<AdvertisementType, PreloadInfo?>()
    override val analytics = AdvertisementAnalytics()

    /**
     * Set to false when a rewarded ad is displayed and to true on completion. onDismiss reads it
     * to tell a finished view from an abandoned one.
     */
    private var rewardGranted = false
    private var userData: AdUserData = AdUserData()

    /**
     * Returns true only for a loaded, unexpired ad, and then reports it as loaded at once.
     * Otherwise it starts a preload with fromCheck set, so the callback later reports either a
     * load or no slots.
     */
    override fun hasPreloadAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean): Boolean {
        val preloadInfo = preloadMap[adType]
        val isReady = preloadInfo?.isReady() ?: false

        if (!isReady) {
            preload(context, appId, adType, useWaterfall, true)
        } else {
            callback.onAdvertisementLoaded(adType, true)
        }

        return isReady
    }

    override fun loadFacebookToken(context: Context, resultListener: (String) -> Unit) {
        superappAdBridge.mediation.load(context, resultListener)
    }

    override fun preload(
        context: Context,
        appId: Long,
        adType: AdvertisementType,
        useWaterfall: Boolean,
        fromCheck: Boolean
    ) {
        superappAdBridge.waterfall.filterSkippedSlots()
        // The third argument is true for background requests and false in showAd. onNoAd passes
        // !showOnLoad in the same position.
        val slotResult = superappAdBridge.waterfall.getSlot(adType, useWaterfall, true)

        when (slotResult) {
            is AdSlotResult.Id -> {
                // The waterfall may return a slot of a different type, so the entry checked is the
                // one for the returned type. This keeps a loading or ready ad from being replaced.
                if (isPreloadNeeded(preloadMap[slotResult.adType])) {
                    createAdRequest(context, appId, slotResult, false, useWaterfall, fromCheck)
                }
            }
            else -> {
                // A background preload that finds no slot stays silent. Only a call from
                // hasPreloadAd is told.
                if (fromCheck) callback.onAdvertisementNoSlots(adType, fromCheck)
            }
        }
    }

    override fun release() {
        preloadMap.forEach { entry ->
            entry.value?.ad?.destroy()
            entry.value?.loadedAd?.destroy()
        }

        preloadMap.clear()
        analytics.clear()
    }

    override fun setData(advertisementData: AdUserData) {
        userData = advertisementData
    }

    override fun show(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean) {
        // The requested type is recorded now. The slot and format actually used are written later,
        // when the ad is displayed or completed.
        analytics.requestedAdType = adType
        analytics.useWaterfall = useWaterfall
        superappAdBridge.waterfall.filterSkippedSlots()
        showAd(context, appId, adType, useWaterfall)
    }

    private fun showLoadedAd(
        context: Context,
        appId: Long,
        adType: AdvertisementType,
        loadedAd: BaseInterstitialAd,
        useWaterfall: Boolean
    ) {
        loadedAd.show()
        // This reads the skipped slots that showAd or onNoAd left in the waterfall session, after
        // the show call.
        analytics.skippedSlots = superappAdBridge.waterfall.getAndClearSessionSkippedSlots()
        // Clearing the entry makes isPreloadNeeded true, so the preload below starts the next ad
        // of this type right away. fromCheck is false, so its load is not reported.
        preloadMap[adType] = null
        preload(context, appId, adType, useWaterfall, false)
    }

    /**
     * If no usable entry exists, a slot is requested. If the slot belongs to another type, the
     * method recurses with that type, which then uses an ad of that type that is ready or loading.
     */
    private fun showAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean) {
        val preloadInfo = preloadMap[adType]

        if (isPreloadNeeded(preloadInfo)) {
            val slotResult = superappAdBridge.waterfall.getSlot(adType, useWaterfall, false)

            when (slotResult) {
                is AdSlotResult.Id -> {
                    if (adType == slotResult.adType) {
                        createAdRequest(context, appId, slotResult, true, useWaterfall, false)
                    } else {
                        showAd(context, appId, slotResult.adType, useWaterfall)
                    }
                }
                AdSlotResult.NoSlots -> {
                    callback.onAdvertisementNoSlots(adType, false)
                }
            }
        } else {
            when {
                preloadInfo?.isReady() == true -> {
                    // Skipped slots are calculated before showLoadedAd reads and clears them, so
                    // this order must stay.
                    superappAdBridge.waterfall.calculateSkippedSlots(adType, useWaterfall, preloadInfo.slotId)
                    showLoadedAd(context, appId, adType, preloadInfo.loadedAd!!, useWaterfall)
                }
                preloadInfo?.isFailed() == true -> {
                    preloadMap[adType] = null
                    callback.onAdvertisementFailed(adType)
                }
                // The request is still loading, so onAdLoaded will show it instead of storing it.
                preloadInfo?.isLoading == true -> {
                    preloadInfo.markShouldShowOnLoad()
                }
            }
        }
    }

    /**
     * Builds the ad for the slot and attaches a listener that captures the slot and the flags. It
     * then stores a new entry, in the loading state, under the slot's type.
     */
    private fun createAdRequest(
        context: Context,
        appId: Long,
        slotId: AdSlotResult.Id,
        showOnLoad: Boolean,
        useWaterfall: Boolean,
        fromCheck: Boolean
    ) {
        val adType = slotId.adType
        val adListener: CompositeAdListener = object : CompositeAdListener() {
            override fun onAdLoaded(ad: BaseInterstitialAd) {
                // If release or a cleared entry removed this type meanwhile, the loaded ad is
                // ignored.
                val preloadInfo = preloadMap[adType] ?: return
                // showLoadedAd replaces the entry, so its loading flag is not cleared on this
                // path.
                if (preloadInfo.shouldShowOnLoad) {
                    showLoadedAd(context, appId, adType, ad, useWaterfall)
                } else {
                    preloadInfo.finishLoading()
                    preloadInfo.loadedAd = ad
                    // This starts the expiry window checked by isReady.
                    preloadInfo.loadingTime = System.currentTimeMillis()
                    if (fromCheck) {
                        callback.onAdvertisementLoaded(adType, fromCheck)
                    }
                }
            }

            override fun onDisplay() {
                // For rewarded ads, the show report is held back until onCompleted, so display
                // only resets the grant flag.
                if (adType == AdvertisementType.REWARD) {
                    rewardGranted = false
                } else {
                    analytics.actualSlotId = slotId.id
                    analytics.actualAdFormat = slotId.adType
                    callback.onAdvertisementShow(adType)
                }
            }

            override fun onCompleted() {
                if (adType == AdvertisementType.REWARD) {
                    analytics.actualSlotId = slotId.id
                    analytics.actualAdFormat = adType
                    callback.onAdvertisementShow(adType)
                    rewardGranted = true
                }
            }

            override fun onDismiss() {
                // A rewarded ad dismissed without onCompleted is reported as denied.
                if (adType == AdvertisementType.REWARD && !rewardGranted) {
                    callback.onAdvertisementDenied(adType)
                }
            }

            override fun onNoAd() {
                superappAdBridge.waterfall.onNoAd(slotId, !showOnLoad)
                // Only rewarded requests keep the waterfall setting when looking for a fallback.
                // Other types look one up without it.
                val newUseWaterfall = if (slotId.adType == AdvertisementType.REWARD) useWaterfall else false
                val preloadInfo = preloadMap[adType]
                // With loadedAd still null, this leaves the entry failed, which isPreloadNeeded
                // treats as eligible for a new request.
                preloadInfo?.finishLoading()
                val newSlotResult = superappAdBridge.waterfall.getSlot(adType, newUseWaterfall, !showOnLoad)

                when (newSlotResult) {
                    is AdSlotResult.Id -> {
                        val newPreloadInfo = preloadMap[newSlotResult.adType]
                        when {
                            isPreloadNeeded(newPreloadInfo) -> {
                                createAdRequest(context, appId, newSlotResult, showOnLoad, useWaterfall, fromCheck)
                            }
                            // The fallback type already has a loaded ad, and a show is pending on
                            // it or on this request, so it is shown now.
                            newPreloadInfo?.isReady() == true && (newPreloadInfo.shouldShowOnLoad || showOnLoad) -> {
                                showLoadedAd(context, appId, newSlotResult.adType, newPreloadInfo.loadedAd!!, newUseWaterfall)
                            }
                            // A pending show moves to a fallback type that is still loading.
                            newPreloadInfo?.isLoading == true && (preloadInfo?.shouldShowOnLoad == true || showOnLoad) -> {
                                newPreloadInfo.markShouldShowOnLoad()
                            }
                        }
                    }
                    AdSlotResult.NoSlots -> {
                        val tmpPreloadInfo = preloadMap[adType] ?: return
                        // Only a pending show or a check from hasPreloadAd is told that no slots
                        // remain. Clearing the entry lets the next call request again.
                        if (tmpPreloadInfo.shouldShowOnLoad || fromCheck) {
                            callback.onAdvertisementNoSlots(adType, fromCheck)
                            preloadMap[adType] = null
                        }
                    }
                }
            }
        }
        // As a when expression over the enum without else, this covers every AdvertisementType.
        // PRELOADER is served by the interstitial format.
        val adRequest: BaseInterstitialAd = when (slotId.adType) {
            AdvertisementType.PRELOADER,
            AdvertisementType.INTERSTITIAL -> {
                InterstitialAd(slotId.id, context).also { it.listener = adListener }
            }
            AdvertisementType.REWARD -> {
                RewardedAd(slotId.id, context).also { it.listener = adListener }
            }
        }

        adRequest.customParams.apply {
            setVKId(userData.vkId)
            // Female maps to 2 and anything else to 1. Age is sent only when positive, so 0 means
            // unknown.
            setGender(if (userData.isFemale) 2 else 1)
            if (userData.age > 0) setAge(userData.age)
            // Locale.ROOT keeps the lowercase name the same on every device locale.
            setCustomParam("ad_format", adType.name.lowercase(Locale.ROOT))
            setCustomParam("content_id", appId.toString())
            superappAdBridge.mediation.facebookBidderToken
                ?.let { setCustomParam("fb_buyeruid", it) }
        }

        // The entry for this type is overwritten below, so its earlier loaded ad is destroyed
        // first.
        preloadMap[slotId.adType]?.loadedAd?.destroy()
        adRequest.load()

        // Listener callbacks find this entry by type, so they see it only if they run after it is
        // stored here.
        preloadMap[slotId.adType] = PreloadInfo(
            slotId = slotId.id,
            ad = adRequest,
            _shouldShowOnLoad = showOnLoad,
            loadedAd = null,
            loadingTime = 0L
        )
    }

    /**
     * True for an absent, failed or expired entry. False while an entry is loading or holds an
     * unexpired ad.
     */
    private fun isPreloadNeeded(preloadInfo: PreloadInfo?) = preloadInfo == null || (!preloadInfo.isLoading && !preloadInfo.isReady())

    /**
     * An entry starts out loading. finishLoading ends that state, and a non-null loadedAd then
     * means success, while null means failure.
     */
    internal class PreloadInfo(
        val slotId: Int,
        val ad: BaseInterstitialAd,
        private var _shouldShowOnLoad: Boolean,
        var loadedAd: BaseInterstitialAd?,
        var loadingTime: Long
    ) {
        private var _isLoading: Boolean = true

        val isLoading: Boolean get() = _isLoading
        val shouldShowOnLoad: Boolean get() = _shouldShowOnLoad

        fun markShouldShowOnLoad() {
            _shouldShowOnLoad = true
        }

        fun finishLoading() {
            _isLoading = false
        }

        fun isFailed() = !_isLoading && loadedAd == null

        // Ready means loading has finished and the ad is at most loadingTimeoutMillis old. For
        // example, an ad loaded 30 minutes ago is ready, but one loaded 60 minutes ago is not, so
        // the next show requests again.
        fun isReady() =
            !_isLoading && loadedAd?.run {
                System.currentTimeMillis() - loadingTime <= loadingTimeoutMillis
            } ?: false

        // Equality covers every field, including the private loading and show-on-load flags, and
        // hashCode combines the same fields.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreloadInfo) return false
            if (slotId != other.slotId) return false
            if (ad != other.ad) return false
            if (_isLoading != other._isLoading) return false
            if (_shouldShowOnLoad != other._shouldShowOnLoad) return false
            if (loadedAd != other.loadedAd) return false
            return loadingTime == other.loadingTime
        }

        override fun hashCode(): Int {
            var result = slotId
            result = 31 * result + ad.hashCode()
            result = 31 * result + (if (_isLoading) 1 else 0)
            result = 31 * result + (if (_shouldShowOnLoad) 1 else 0)
            result = 31 * result + (loadedAd?.hashCode() ?: 0)
            result = 31 * result + loadingTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "PreloadInfo(slotId=$slotId, ad=$ad, isLoading=$_isLoading, shouldShowOnLoad=$_shouldShowOnLoad, loadedAd=$loadedAd, loadingTime=$loadingTime)"
        }
    }

    companion object {
        // How long a loaded ad stays usable
        @Deprecated("")
        private val loadingTimeoutMillis = TimeUnit.MINUTES.toMillis(59L)
    }
}
