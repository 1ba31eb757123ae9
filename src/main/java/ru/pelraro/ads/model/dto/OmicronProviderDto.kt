/*
 * One ad provider entry; type, placementId and timeout are all required and non-null.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OmicronProviderDto(
  val type: String,
  val placementId: String,
  val timeout: Int
)
