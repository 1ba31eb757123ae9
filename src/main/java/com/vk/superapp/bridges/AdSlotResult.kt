package com.vk.superapp.bridges

import com.vk.superapp.api.dto.ad.AdvertisementType

/** The ad slot the waterfall picks: a slot, or none left. */
sealed class AdSlotResult {

    /** The slot [id], of ads of [adType] (which may differ from the type asked for). */
    data class Id(val id: Int, val adType: AdvertisementType) : AdSlotResult()

    object NoSlots : AdSlotResult()
}
