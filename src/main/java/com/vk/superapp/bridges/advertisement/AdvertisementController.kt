package com.vk.superapp.bridges.advertisement

import android.content.Context
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.bridges.dto.AdUserData

/**
 * Loads and shows the ads a mini app asks for (interstitials, rewarded ads, preloaders), each from an
 * ad slot the waterfall picks; what happens is reported to its [OnAdvertisementResultCallback].
 */
interface AdvertisementController {

    /** What the last show is reported with. */
    val analytics: AdvertisementAnalytics

    /** Whether an ad of [adType] is loaded and ready; when not, starts loading one (reported to the callback). */
    fun hasPreloadAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean): Boolean

    /** Gets the bidder token of the mediation for the app's requests; [resultListener] receives it. */
    fun loadFacebookToken(context: Context, resultListener: (String) -> Unit)

    /** Starts loading an ad of [adType] unless one is loading or ready; [fromCheck] when an availability check asked. */
    fun preload(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean, fromCheck: Boolean)

    /** Drops every loaded and loading ad. */
    fun release()

    /** The user the ads are targeted at. */
    fun setData(advertisementData: AdUserData)

    /** Shows an ad of [adType], at once when one is ready, else as soon as it loads. */
    fun show(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean)

    /** Hears what happened to the ads. */
    interface OnAdvertisementResultCallback {
        /** An ad of [adType] is ready; [fromCheck] when an availability check asked for it. */
        fun onAdvertisementLoaded(adType: AdvertisementType, fromCheck: Boolean)

        /** No slot is left to load an ad of [adType] from. */
        fun onAdvertisementNoSlots(adType: AdvertisementType, fromCheck: Boolean)

        /** Loading the ad of [adType] to show failed. */
        fun onAdvertisementFailed(adType: AdvertisementType)

        /** The ad of [adType] was shown (for a rewarded ad: watched to the end). */
        fun onAdvertisementShow(adType: AdvertisementType)

        /** The rewarded ad of [adType] was closed before its end: no reward. */
        fun onAdvertisementDenied(adType: AdvertisementType)
    }
}
