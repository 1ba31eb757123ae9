/*
 * Settings of an interstitial in the ad config: an optional timeout, null when absent.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialSettingsDto(
    val timeout: Long?
)
