/*
 * Gson turns the strings catalog and search into these constants; each value repeats its string
 * verbatim.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Screen name
 */
@Parcelize
enum class AppsGetRecommendationsScreen(val value: String) : Parcelable {
    @SerializedName("catalog")
    CATALOG("catalog"),

    @SerializedName("search")
    SEARCH("search");
}
