/*
 * Holds one titled section of apps parsed from JSON, with an id and an optional view type.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * count is read from the payload and not computed from items, so nothing keeps the two equal.
 */
@Parcelize
data class AppsVkAppsSection(
    @SerializedName("count")
    val count: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("items")
    val items: List<AppsApp>,
    @SerializedName("title")
    val title: String,
    @SerializedName("view_type")
    val viewType: AppsVkAppsSectionViewType? = null
) : Parcelable
