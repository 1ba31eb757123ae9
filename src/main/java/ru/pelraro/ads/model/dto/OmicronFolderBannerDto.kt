/*
 * Holds a folder banner's position, providers and optional tuning values. Snake-case JSON names
 * map to properties that default to 1, 7200 and 5.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data
class OmicronFolderBannerDto(val position: Int,
                             @Json(name = "min_letter_to_inject") val minLettersForInjection: Int? = 1,
                             @Json(name = "close_duration") val closeDuration: Long? = 7200L,
                             @Json(name = "prefetch_before") val prefetchBefore: Int? = 5,
                             val providers: List<OmicronProviderDto>)
