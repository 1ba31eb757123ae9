/*
 * Holds a badge's alignment, which Gson reads from the JSON key align; Parcelize lets it pass
 * between Android components.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitBaseBadgeStyle(
    /**
     * Расположение бейджа.
     */
    @SerializedName("align")
    val align: Align
) : Parcelable {
    /**
     * Расположение бейджа.
     */
    @Parcelize
    enum class Align(
        val `value`: String
    ) : Parcelable {
        /**
         * Only "left" and "right" match a constant when Gson reads align.
         */
        @SerializedName("left")
        LEFT("left"),
        @SerializedName("right")
        RIGHT("right")
    }
}
