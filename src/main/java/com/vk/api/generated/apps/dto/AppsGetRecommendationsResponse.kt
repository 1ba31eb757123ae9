package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Response for apps.getRecommendations
 */
@Parcelize
data class AppsGetRecommendationsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsHintAppItem>
) : Parcelable
