/*
 * Holds the payload of an internal widget type, read from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. Only rootStyle has no default; the
 * other fields fall back to null when the object is built from Kotlin code.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading from the primary constructor, so any property
 * added there is carried automatically and must have a parcelable type.
 */
@Parcelize
public data class WidgetsKitTypeInternalPayload(
    @SerializedName("root_style")
    public val rootStyle: WidgetsKitTypeInternalRootStyle,
    @SerializedName("header_icon")
    public val headerIcon: List<WidgetsKitImageItem>? = null,
    @SerializedName("additional_header_icon")
    public val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    public val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("title")
    public val title: WidgetsKitTextBlock? = null,
    @SerializedName("subtitle")
    public val subtitle: WidgetsKitTextBlock? = null,
    @SerializedName("action")
    public val action: WidgetsKitAction? = null,
    @SerializedName("updated_time")
    public val updatedTime: WidgetsKitUpdatedTime? = null,
    @SerializedName("weight")
    public val weight: Float? = null,
    @SerializedName("type")
    public val type: Type? = null,
    @SerializedName("state")
    public val state: String? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("accessibility")
    public val accessibility: WidgetsKitAccessibility? = null,
) : Parcelable {
    /**
     * Gson picks a constant from the JSON text through the annotation on each constant. The value
     * field keeps that same text so code can read it back.
     */
    @Parcelize
    public enum class Type(
        public val value: String,
    ) : Parcelable {
        /**
         * The annotation text and the value argument are identical here, so either one gives the
         * wire form.
         */
        @SerializedName("universal_internal")
        UNIVERSAL_INTERNAL("universal_internal"),
    }
}
