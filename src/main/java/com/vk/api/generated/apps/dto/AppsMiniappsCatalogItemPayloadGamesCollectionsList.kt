/*
 * Carries a list of game collections under a type tag, named by JSON keys for Gson and parcelable
 * for Android.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadGamesCollectionsList(
    @SerializedName("type")
    val type: AppsMiniappsCatalogItemPayloadGamesCollectionsListType,
    @SerializedName("collections")
    val collections: List<AppsGamesCatalogCollection>
) : Parcelable
