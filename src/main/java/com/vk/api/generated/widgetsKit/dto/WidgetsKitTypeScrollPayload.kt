/*
 * Describes a scroll widget for Gson, which maps each JSON key named in @SerializedName to its
 * property, and for Android, where @Parcelize makes the object Parcelable so it can be passed
 * between components. Only rootStyle has no default; every other property is nullable and defaults
 * to null. The nested Type enum is Parcelable as well and keeps its JSON string in value.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Объект виджета */
@Parcelize
public data class WidgetsKitTypeScrollPayload(
    @SerializedName("root_style")
    val rootStyle: WidgetsKitTypeScrollRootStyle,
    @SerializedName("items")
    val items: List<WidgetsKitTypeScrollItemPayload>? = null,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("footer")
    val footer: WidgetsKitFooter? = null,
    @SerializedName("updated_time")
    val updatedTime: WidgetsKitUpdatedTime? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: WidgetsKitAccessibility? = null,
    /** Заголовок */
    @SerializedName("header_title")
    val headerTitle: String? = null,
    /** Дополнительный заголовок */
    @SerializedName("additional_header")
    val additionalHeader: String? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("header_icon")
    val headerIcon: List<WidgetsKitImageItem>? = null,
) : Parcelable {
    /** Тип виджета */
    @Parcelize
    public enum class Type(
        public val value: String,
    ) : Parcelable {
        /**
         * Gson reads the JSON string "universal_scroll" into this constant through the annotation,
         * not through the constant's name. A string with no matching constant leaves type null.
         */
        @SerializedName("universal_scroll")
        UNIVERSAL_SCROLL("universal_scroll"),
    }
}
