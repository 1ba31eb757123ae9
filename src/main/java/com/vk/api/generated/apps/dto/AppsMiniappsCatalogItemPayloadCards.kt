/*
 * Holds a catalog payload of cards, mapped from JSON keys by Gson annotations and passed between
 * Android components as a Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * sectionId is the only property with a default, null, so Kotlin callers may omit it.
 */
@Parcelize
data class AppsMiniappsCatalogItemPayloadCards(
    @SerializedName("type")
    val type: AppsMiniappsCatalogItemPayloadCardsType,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogItemPayloadCard>,
    @SerializedName("section_id")
    val sectionId: String? = null
) : Parcelable
