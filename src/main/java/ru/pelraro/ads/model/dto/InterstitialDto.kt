package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An interstitial of the ad config; its providers come under "adSource".
 */
@JsonClass(generateAdapter = true)
data class InterstitialDto(
    val settings: InterstitialSettingsDto?,
    @Json(name = "adSource")
    val providers: List<AdProviderDto>,
    val statistics: List<AdStatisticDto>?
)
