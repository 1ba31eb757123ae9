/*
 * Holds the data for a grid widget. Gson maps each JSON key named in @SerializedName onto a
 * constructor property, and Parcelize lets the object be passed between Android components. Only
 * rootStyle has no default; every other property is nullable and defaults to null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the primary constructor, so each
 * property type must be one it can parcel.
 */
@Parcelize
data class WidgetsKitTypeGridPayload(
    @SerializedName("root_style")
    val rootStyle: WidgetsKitTypeGridRootStyle,
    @SerializedName("items")
    val items: List<WidgetsKitImageBlock>? = null,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("footer")
    val footer: WidgetsKitFooter? = null,
    @SerializedName("updated_time")
    val updatedTime: WidgetsKitUpdatedTime? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: WidgetsKitAccessibility? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("header_title")
    val headerTitle: String? = null,
    @SerializedName("additional_header")
    val additionalHeader: String? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("header_icon")
    val headerIcon: List<WidgetsKitImageItem>? = null,
) : Parcelable {

    /**
     * value keeps the JSON string next to each constant; the Gson annotation on the constant is
     * what drives deserialization.
     */
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson maps the JSON string "universal_grid" to this constant; its enum adapter turns an
         * unrecognized string into null for type.
         */
        @SerializedName("universal_grid")
        UNIVERSAL_GRID("universal_grid")
    }
}
