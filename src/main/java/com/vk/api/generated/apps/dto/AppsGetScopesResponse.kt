/*
 * Holds scopes read by Gson, where count comes from the JSON rather than from the size of items.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGetScopesResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsScope>
) : Parcelable
