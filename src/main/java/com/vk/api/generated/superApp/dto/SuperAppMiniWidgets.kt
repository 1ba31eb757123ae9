/*
 * Holds a mini-widget block as Gson-mapped, Parcelable data: SerializedName binds each property to
 * its JSON key, and Parcelize generates the Parcel code. In Kotlin constructor calls only
 * widgetSize is required, and every other field defaults to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppMiniWidgets(
    @SerializedName("widget_size")
    val widgetSize: WidgetSize,
    @SerializedName("items")
    val items: List<SuperAppMiniWidgetItem>? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: SuperAppAccessibility? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: SuperAppWidgetPayloadTypes? = null
) : Parcelable {
    /**
     * WidgetSize keeps its wire string in value, and SerializedName on each constant lets Gson
     * turn the JSON strings "big" and "small" into BIG and SMALL.
     */
    @Parcelize
    enum class WidgetSize(val value: String) : Parcelable {
        @SerializedName("big")
        BIG("big"),

        @SerializedName("small")
        SMALL("small");
    }
}
