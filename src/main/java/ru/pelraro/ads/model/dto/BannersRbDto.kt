/*
 * Holds two optional ExtrasDto values, extras and stub, mapped from JSON.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannersRbDto(
  val extras: ExtrasDto?,
  val stub: ExtrasDto?,
)
