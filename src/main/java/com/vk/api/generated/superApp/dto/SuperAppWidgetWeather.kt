/*
 * Holds one weather widget's data as an immutable value. Gson fills it from the JSON keys named in
 * @SerializedName, and Parcelable lets Android pass it between components. title, temperature and
 * mainDescription have no default and must be given when built in Kotlin. Every other property is
 * nullable and defaults to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the parcel code from the primary constructor's properties, so each one,
 * including the nested list and object types, must itself be parcelable.
 */
@Parcelize
data class SuperAppWidgetWeather(
    @SerializedName("title")
    val title: String,
    @SerializedName("temperature")
    val temperature: String,
    @SerializedName("main_description")
    val mainDescription: String,
    @SerializedName("app_id")
    val appId: Int? = null,
    @SerializedName("webview_url")
    val webviewUrl: String? = null,
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("short_description_additional_value")
    val shortDescriptionAdditionalValue: String? = null,
    @SerializedName("images")
    val images: List<BaseImage>? = null,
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
) : Parcelable
