/*
 * Models an informer row showing an icon with an optional badge: Gson fills the three properties
 * from the annotated JSON keys, and Parcelize makes the row and its enum Parcelable. Payload and
 * badge may each be null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param type
 * [com.vk.api.generated.widgetsKit.dto.WidgetsKitTypeInformerRowIcon.Type.ICON] - Icon
 */
@Parcelize
public data class WidgetsKitTypeInformerRowIcon(
    @SerializedName("type")
    public val type: Type,
    @SerializedName("payload")
    public val payload: WidgetsKitIcon? = null,
    @SerializedName("badge")
    public val badge: WidgetsKitBaseBadge? = null
) : Parcelable {
    /**
     * Icon
     *
     * @param value - Icon
     */
    @Parcelize
    public enum class Type(
        public val value: String
    ) : Parcelable {
        /**
         * Gson reads the JSON string "icon" as this constant through the annotation, so renaming
         * the constant does not change the wire format.
         */
        @SerializedName("icon")
        ICON("icon"),
    }
}
