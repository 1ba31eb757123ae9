/*
 * Gson maps screen strings to these constants; Parcelize lets a chosen screen travel inside
 * Android Parcels.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Screen name
 */
@Parcelize
enum class AppsGetRecentsScreen(val value: String) : Parcelable {
    @SerializedName("catalog")
    CATALOG("catalog"),

    @SerializedName("search")
    SEARCH("search");
}
