/*
 * Holds a parallax response body whose only required field is the extras object.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParallaxRbDto(val extras: ExtrasDto)
