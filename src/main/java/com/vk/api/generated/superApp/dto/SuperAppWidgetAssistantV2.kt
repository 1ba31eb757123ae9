/*
 * Holds a widget's title, app id and suggestion list, plus optional header, tracking,
 * accessibility, weight and type data, read from the JSON keys named in each SerializedName and
 * passed between Android components as a Parcelable.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties, so any property type added
 * here must itself be parcelable; only the first three have no default, the rest default to null.
 */
@Parcelize
public data class SuperAppWidgetAssistantV2(
    @SerializedName("title")
    public val title: String,
    @SerializedName("app_id")
    public val appId: Int,
    @SerializedName("suggests")
    public val suggests: List<SuperAppWidgetAssistantSuggests>,
    @SerializedName("header_icon")
    public val headerIcon: List<WidgetsKitImageItem>? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("accessibility")
    public val accessibility: SuperAppAccessibility? = null,
    @SerializedName("additional_header_icon")
    public val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    public val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("weight")
    public val weight: Float? = null,
    @SerializedName("type")
    public val type: SuperAppWidgetPayloadTypes? = null
) : Parcelable
