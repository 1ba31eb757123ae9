package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Extras of a provider in the ad config. bannerId and type are required; the ten fields from
 * deepLink to externId default to null when absent.
 */
@JsonClass(generateAdapter = true)
data class ExtrasDto(
    @Json(name = "bannerID")
    val bannerId: Long,
    val type: String,
    val trackingLink: String?,
    @Json(name = "call-to-action")
    val callToAction: CallToActionDto?,
    val deepLink: String? = null,
    val mediation: String? = null,
    val title: String? = null,
    val description: String? = null,
    @Json(name = "disclaimer_description")
    val disclaimerDescription: String? = null,
    @Json(name = "age_restrictions")
    val ageRestrictions: String? = null,
    val image: String? = null,
    val icon: String? = null,
    val rating: String? = null,
    val externId: String? = null,
    @Json(name = "parallax_image")
    val parallaxImage: List<ParallaxImageDto>?,
    val adChoices: String?,
    val statistics: List<AdStatisticDto>?
)
