/*
 * Holds a customizable menu widget payload for the super app; Gson fills it from the JSON keys
 * named in @SerializedName, and @Parcelize generates the Parcelable code that lets Android pass it
 * between components.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and defaults to null, so missing JSON keys leave fields null and
 * callers must null-check each one, including count and items.
 */
@Parcelize
public data class SuperAppCustomizableMenuWidget(
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("items")
    val items: List<SuperAppCustomMenuItem>? = null,
    @SerializedName("show_more_has_dot")
    val showMoreHasDot: Boolean? = null,
    @SerializedName("accessibility")
    val accessibility: SuperAppAccessibility? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: SuperAppWidgetPayloadTypes? = null,
) : Parcelable
