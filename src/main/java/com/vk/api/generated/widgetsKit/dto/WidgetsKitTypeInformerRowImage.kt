/*
 * Models an informer row showing an image block with an optional badge: Gson fills the three
 * properties from the annotated JSON keys, and Parcelize makes the row and its enum Parcelable.
 * Payload and badge may each be null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param type
 * [com.vk.api.generated.widgetsKit.dto.WidgetsKitTypeInformerRowImage.Type.IMAGE] - Image
 */
@Parcelize
public data class WidgetsKitTypeInformerRowImage(
    @SerializedName("type")
    public val type: Type,
    @SerializedName("payload")
    public val payload: WidgetsKitImageBlock? = null,
    @SerializedName("badge")
    public val badge: WidgetsKitBaseBadge? = null
) : Parcelable {
    /**
     * Image
     *
     * @param value - Image
     */
    @Parcelize
    public enum class Type(
        public val value: String
    ) : Parcelable {
        /**
         * Gson reads the JSON string "image" as this constant through the annotation, so the
         * constant name can differ from the wire value kept in value.
         */
        @SerializedName("image")
        IMAGE("image"),
    }
}
