/*
 * Holds a catalog payload of activity items, with profile ids and games, read from JSON by Gson
 * and passed as a Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from these four constructor properties, so every list element
 * type must itself be parcelable.
 */
@Parcelize
public data class AppsMiniappsCatalogItemPayloadActivitiesList(
    @SerializedName("type")
    public val type: AppsMiniappsCatalogItemPayloadActivitiesListType,
    @SerializedName("items")
    public val items: List<AppsActivityItem>,
    @SerializedName("profiles_ids")
    public val profilesIds: List<Int>,
    @SerializedName("apps")
    public val apps: List<AppsMiniappsCatalogGame>
) : Parcelable
