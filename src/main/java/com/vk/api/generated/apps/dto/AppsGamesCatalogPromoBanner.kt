/*
 * Carries the text, background images and button of a games catalog promo banner, read from JSON
 * by Gson and sent as a Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * No property has a default or a nullable type, so every one must be supplied when building the
 * banner.
 */
@Parcelize
data class AppsGamesCatalogPromoBanner(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("background_images")
    val backgroundImages: List<com.vk.api.generated.base.dto.BaseImage>,
    @SerializedName("button")
    val button: AppsCatalogPromoBannerButton
) : Parcelable
