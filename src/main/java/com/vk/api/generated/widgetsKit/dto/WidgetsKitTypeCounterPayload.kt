package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Widgets Kit widget payload
 *
 * @param items - Items
 * @param action - Action
 * @param footer - Footer
 * @param updatedTime - Updated time
 * @param trackCode - Track code
 * @param accessibility - Accessibility information
 * @param weight - Widget weight
 * @param state - Widget state
 * @param headerTitle - Title in header
 * @param additionalHeader - Additional information in header
 * @param additionalHeaderIcon - Additional icon in header
 * @param headerRightType - Right typed information in header
 * @param headerIcon - Icon in header
 */
@Parcelize
data class WidgetsKitTypeCounterPayload(
    @SerializedName("root_style")
    val rootStyle: WidgetsKitTypeCounterRootStyle,
    @SerializedName("items")
    val items: List<WidgetsKitTypeCounterItem>? = null,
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
    val headerIcon: List<WidgetsKitImageItem>? = null
) : Parcelable {
    /**
     * Parcelable so a payload holding a Type can still be written to a Parcel; the enum is written
     * by constant name, so renaming a constant breaks restoring saved state.
     */
    @Parcelize
    enum class Type(
        val value: String
    ) : Parcelable {
        /**
         * Gson matches this wire string to the constant through SerializedName, not through value;
         * an unknown string leaves type null, so callers must handle a missing type.
         */
        @SerializedName("universal_counter")
        UNIVERSAL_COUNTER("universal_counter");
    }
}
