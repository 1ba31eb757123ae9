package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.ad.AdvertisementType

/** The host app's ad setup for the mini apps: the slot waterfall and the mediation. */
interface SuperappAdBridge {

    val waterfall: Waterfall
    val mediation: Mediation

    /** Picks the ad slots, falling back to the next slot when one has no ad. */
    interface Waterfall {
        /** Forgets the skipped slots whose time out is over. */
        fun filterSkippedSlots()

        /** The slot to load an ad of [adType] from ([isPreload]: loaded ahead of a show). */
        fun getSlot(adType: AdvertisementType, useWaterfall: Boolean, isPreload: Boolean): AdSlotResult

        /** The slot [slot] had no ad: it is skipped for a while. */
        fun onNoAd(slot: AdSlotResult.Id, isPreload: Boolean)

        /** Counts the slots before [slotId] that were skipped for this show. */
        fun calculateSkippedSlots(adType: AdvertisementType, useWaterfall: Boolean, slotId: Int)

        /** The slots skipped in this show, forgotten afterwards. */
        fun getAndClearSessionSkippedSlots(): List<Int>
    }

    /** The mediation's bidding. */
    interface Mediation {
        /** The bidder token, once [load] got it; null before. */
        val facebookBidderToken: String?

        /** Gets the bidder token; [resultListener] receives it. */
        fun load(context: Context, resultListener: (String) -> Unit)
    }
}
