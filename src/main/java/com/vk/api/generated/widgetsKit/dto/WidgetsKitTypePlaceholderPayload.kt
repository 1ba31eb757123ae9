/*
 * Describes a placeholder widget payload that Gson fills from JSON keys named in @SerializedName
 * and that Parcelize makes passable through an Android Parcel. Only rootStyle and title have no
 * default; every other property is nullable and defaults to null when the class is built in
 * Kotlin.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor properties, so adding a
 * property adds it to the parcel format.
 */
@Parcelize
data class WidgetsKitTypePlaceholderPayload(
    @SerializedName("root_style")
    val rootStyle: WidgetsKitTypePlaceholderRootStyle,
    @SerializedName("title")
    val title: WidgetsKitTextBlock,
    @SerializedName("button")
    val button: WidgetsKitButton? = null,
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
    @Parcelize
    enum class Type(
        val value: String
    ) : Parcelable {
        /**
         * Gson gives null for type when the JSON string matches no constant.
         */
        @SerializedName("universal_placeholder")
        UNIVERSAL_PLACEHOLDER("universal_placeholder")
    }
}
