/*
 * Holds one card widget's payload as an immutable data class that Gson fills by the JSON keys in
 * each SerializedName and that can be passed between Android components as a Parcelable. Only
 * rootStyle has no default; every other property defaults to null when built from Kotlin code.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading from the primary constructor's properties, so
 * adding, removing or reordering one changes what is written.
 */
@Parcelize
public data class WidgetsKitTypeCardPayload(
    @SerializedName("root_style")
    public val rootStyle: WidgetsKitTypeCardRootStyle,
    @SerializedName("image")
    public val image: WidgetsKitImageBlock? = null,
    @SerializedName("animation")
    public val animation: WidgetsKitAnimationBlock? = null,
    @SerializedName("title")
    public val title: WidgetsKitTextBlock? = null,
    @SerializedName("subtitle")
    public val subtitle: WidgetsKitTextBlock? = null,
    @SerializedName("second_subtitle")
    public val secondSubtitle: WidgetsKitTextBlock? = null,
    @SerializedName("action")
    public val action: WidgetsKitAction? = null,
    @SerializedName("footer")
    public val footer: WidgetsKitFooter? = null,
    @SerializedName("updated_time")
    public val updatedTime: WidgetsKitUpdatedTime? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("accessibility")
    public val accessibility: WidgetsKitAccessibility? = null,
    @SerializedName("weight")
    public val weight: Float? = null,
    @SerializedName("type")
    public val type: Type? = null,
    @SerializedName("state")
    public val state: String? = null,
    @SerializedName("header_title")
    public val headerTitle: String? = null,
    @SerializedName("additional_header")
    public val additionalHeader: String? = null,
    @SerializedName("additional_header_icon")
    public val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    public val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("header_icon")
    public val headerIcon: List<WidgetsKitImageItem>? = null,
) : Parcelable {
    // The enum is itself Parcelable so it can be written inside the parent parcel.
    @Parcelize
    public enum class Type(
        public val `value`: String,
    ) : Parcelable {
        /**
         * Gson matches the JSON string to this annotation, not to the constant's name; an
         * unrecognized string leaves type null.
         */
        @SerializedName("universal_card")
        UNIVERSAL_CARD("universal_card"),
    }
}
