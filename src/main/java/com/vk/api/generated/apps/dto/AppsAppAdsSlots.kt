/*
 * Holds two slot id lists, read by Gson and parcelled.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Same two lists as AppsAdsSlots, without the sleep timeouts.
 */
@Parcelize
data class AppsAppAdsSlots(
    @SerializedName("interstitial_slot_ids")
    val interstitialSlotIds: List<Int>,
    @SerializedName("rewarded_slot_ids")
    val rewardedSlotIds: List<Int>,
) : Parcelable
