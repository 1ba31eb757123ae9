/*
 * Image drawing style parsed from JSON by Gson and passed between Android components as a
 * Parcelable; a missing vertical_align stays null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitImageStyle(
    @SerializedName("type")
    val type: Type,
    @SerializedName("vertical_align")
    val verticalAlign: WidgetsKitVerticalAlign? = null
) : Parcelable {

    /**
     * Gson matches each constant by its annotation; value repeats that string.
     */
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        @SerializedName("app")
        APP("app"),
        @SerializedName("square")
        SQUARE("square"),
        @SerializedName("circle")
        CIRCLE("circle"),
        @SerializedName("poster")
        POSTER("poster"),
        @SerializedName("tv")
        TV("tv")
    }
}
