/*
 * Moshi-parsed scheme whose parallax, banners and statistics may each be absent.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdRbSchemeDto(
    val parallax: ParallaxRbDto?,
    val banners: List<BannersRbDto>?,
    val statistics: StatRbDto?
)
