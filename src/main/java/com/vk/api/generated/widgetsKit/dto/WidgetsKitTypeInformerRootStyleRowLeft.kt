/*
 * Describes the left part of an informer row: a required size plus optional image, icon and badge
 * styles, mapped from JSON by Gson and parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeInformerRootStyleRowLeft(
    @SerializedName("size") val size: Size,
    @SerializedName("image") val image: WidgetsKitImageStyle? = null,
    @SerializedName("icon") val icon: WidgetsKitIconStyle? = null,
    @SerializedName("badge") val badge: WidgetsKitBaseBadgeStyle? = null,
) : Parcelable {
    /**
     * Gson maps constants by their SerializedName strings, and each value repeats that same
     * string.
     */
    @Parcelize
    enum class Size(val value: String) : Parcelable {
        @SerializedName("small")
        SMALL("small"),

        @SerializedName("medium")
        MEDIUM("medium"),

        @SerializedName("large")
        LARGE("large"),
    }
}
