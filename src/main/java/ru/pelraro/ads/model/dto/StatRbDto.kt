/*
 * Holds statistics lists for parallax and banners, and either list may be absent.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatRbDto(
    val parallax: List<AdStatisticDto>?,
    val banners: List<AdStatisticDto>?
)
