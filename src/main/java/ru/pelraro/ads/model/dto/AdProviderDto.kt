package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

/**
 * A provider (mediation entry) of a banner or interstitial in the ad config.
 */
@JsonClass(generateAdapter = true)
data class AdProviderDto(
    val timeout: String,
    val name: String,
    val placementId: String,
    val extras: ExtrasDto?,
    val data: String?,
    val payload: String?,
    val fb_bid: String?,
    val prebid_id: String?
)
