package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

/**
 * A parallax image; size comes as "<width>x<height>".
 */
@JsonClass(generateAdapter = true)
data class ParallaxImageDto(
    val url: String?,
    val size: String?
)
