/*
 * Gson result for a list of apps, where count is read from its own JSON field and is not computed
 * from items.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGetResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsApp>
) : Parcelable
