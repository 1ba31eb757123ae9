package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

/**
 * A statistic pixel of the ad config: the action it is sent on and the url to send.
 */
@JsonClass(generateAdapter = true)
data class AdStatisticDto(
    val type: String,
    val url: String
)
