/*
 * Holds a badge that Gson reads from the JSON keys value, type and optional images; Parcelize lets
 * it pass between Android components.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitBaseBadge(
    @SerializedName("value")
    val `value`: String,
    /**
     * Тип бейджа.
     */
    @SerializedName("type")
    val type: Type,
    @SerializedName("images")
    val images: List<WidgetsKitImageItem>? = null
) : Parcelable {
    /**
     * Тип бейджа.
     */
    @Parcelize
    public enum class Type(
        public val `value`: String
    ) : Parcelable {
        /**
         * Gson matches JSON strings to constants by these annotations, not by the value field.
         */
        @SerializedName("new")
        NEW("new"),
        @SerializedName("discount")
        DISCOUNT("discount"),
        @SerializedName("image")
        IMAGE("image")
    }
}
