/*
 * Holds the integer banners_ttl and a map of AdLocationDto values keyed by string.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigSettingsDto(
  @Json(name = "banners_ttl")
  val bannersTtl: Int,
  val locations: Map<String, AdLocationDto>,
)
