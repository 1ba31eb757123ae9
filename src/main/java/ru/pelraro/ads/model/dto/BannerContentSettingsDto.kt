package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Placement settings of a folder banner format; the values come as strings.
 */
@JsonClass(generateAdapter = true)
data class BannerContentSettingsDto(
    val first: String,
    val interval: String?,
    @Json(name = "min_letters_for_injection")
    val minLetters: String,
    @Json(name = "close_duration")
    val closeDuration: String?,
    @Json(name = "prefetch_before")
    val prefetchBefore: String,
    @Json(name = "disable_foreground_reload")
    val disableForegroundReload: String
)
