/*
 * Holds a Gson-mapped, parcelable list payload for a catalog item: a type tag plus its list
 * entries.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadList(
    @SerializedName("type")
    val type: AppsMiniappsCatalogItemPayloadListType,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogItemPayloadListItem>,
) : Parcelable
