package com.vk.superapp.bridges.advertisement

import com.vk.superapp.api.dto.ad.AdvertisementType

/**
 * What the last ad show is reported with: what the app asked for, whether the waterfall was used, the
 * slots skipped on the way and the slot and format actually shown.
 */
class AdvertisementAnalytics {
    var requestedAdType: AdvertisementType? = null
    var useWaterfall: Boolean = false
    var skippedSlots: List<Int> = emptyList()
    var actualSlotId: Int? = null
    var actualAdFormat: AdvertisementType? = null

    /** Forgets the last show. */
    fun clear() {
        requestedAdType = null
        useWaterfall = false
        skippedSlots = emptyList()
        actualSlotId = null
        actualAdFormat = null
    }
}
