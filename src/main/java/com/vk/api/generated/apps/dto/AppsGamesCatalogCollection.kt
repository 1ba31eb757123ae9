/*
 * Holds one games catalog collection that Gson reads from JSON and that can be passed between
 * Android components as a Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGamesCatalogCollection(
    @SerializedName("id")
    val id: String,
    @SerializedName("header")
    val header: AppsMiniappsCatalogItemHeader,
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogGame>,
    @SerializedName("trackcode")
    val trackcode: String? = null
) : Parcelable
