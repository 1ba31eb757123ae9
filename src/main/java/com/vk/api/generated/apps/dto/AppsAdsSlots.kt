/*
 * Carries ad slot ids and a sleep timeout for each ad format, deserialized by Gson under
 * snake_case keys and passed between Android components through Parcelize.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * No field has a default, so every constructor call must supply all four.
 */
@Parcelize
data class AppsAdsSlots(
    @SerializedName("interstitial_slot_ids")
    val interstitialSlotIds: List<Int>,
    @SerializedName("rewarded_slot_ids")
    val rewardedSlotIds: List<Int>,
    @SerializedName("rewarded_sleep_timeout_ms")
    val rewardedSleepTimeoutMs: Int,
    @SerializedName("interstitial_sleep_timeout_ms")
    val interstitialSleepTimeoutMs: Int,
) : Parcelable
