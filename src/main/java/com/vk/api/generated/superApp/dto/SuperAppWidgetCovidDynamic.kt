/*
 * Holds one widget's data as an immutable value, which Gson fills from JSON using the keys named
 * in each SerializedName annotation and which Android can pass between components as a Parcelable.
 * Only title is required; every other field is nullable and defaults to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the constructor properties, so any
 * property added to the constructor is parcelled too and must have a type Parcelize can handle.
 */
@Parcelize
data class SuperAppWidgetCovidDynamic(
    @SerializedName("title")
    val title: String,
    @SerializedName("app_id")
    val appId: Int? = null,
    @SerializedName("webview_url")
    val webviewUrl: String? = null,
    @SerializedName("timeline_dynamic")
    val timelineDynamic: List<Float>? = null,
    @SerializedName("total_increase")
    val totalIncrease: Int? = null,
    @SerializedName("total_increase_label")
    val totalIncreaseLabel: String? = null,
    @SerializedName("local_increase")
    val localIncrease: Int? = null,
    @SerializedName("local_increase_label")
    val localIncreaseLabel: String? = null,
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
}
