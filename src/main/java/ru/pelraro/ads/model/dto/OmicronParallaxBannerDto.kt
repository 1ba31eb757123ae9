/*
 * Parallax banner settings read from JSON: a required position, plus nullable settings defaulting
 * to 10, 7200 and 5.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OmicronParallaxBannerDto(
  val position: Int,
  @Json(name = "min_letter_to_inject")
  val minLettersForInjection: Int? = 10,
  @Json(name = "close_duration")
  val closeDuration: Long? = 7200,
  @Json(name = "prefetch_before")
  val prefetchBefore: Int? = 5
)
