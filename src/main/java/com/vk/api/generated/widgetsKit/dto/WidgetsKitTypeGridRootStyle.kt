/*
 * Holds a grid root's style, which is only its size, read from JSON through Gson names and passed
 * between Android components as a Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeGridRootStyle(
    @SerializedName("size")
    val size: Size,
) : Parcelable {

    @Parcelize
    enum class Size(
        val value: String,
    ) : Parcelable {
        /**
         * The JSON string and the value field hold the same lowercase text for each constant.
         */
        @SerializedName("medium") MEDIUM("medium"),
        @SerializedName("large") LARGE("large"),
    }
}
