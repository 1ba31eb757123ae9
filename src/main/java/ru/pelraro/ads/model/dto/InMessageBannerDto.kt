/*
 * Declares an empty class whose JSON form is an object with no fields.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InMessageBannerDto
