/*
 * Holds a promo widget's data read from JSON: Gson fills each property from the key named in its
 * SerializedName annotation, and Parcelize makes the object a Parcelable for passing between
 * Android components.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseLinkButton
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null; callers must null-check items, weight and type.
 */
@Parcelize
public data class SuperAppWidgetPromo(
    @SerializedName("button")
    val button: BaseLinkButton? = null,
    @SerializedName("items")
    val items: List<SuperAppWidgetPromoItem>? = null,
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
