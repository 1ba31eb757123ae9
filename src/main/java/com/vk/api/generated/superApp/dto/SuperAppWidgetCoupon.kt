/*
 * Describes a coupon widget as an immutable value whose properties Gson fills from the JSON keys
 * named in the SerializedName annotations, and which Parcelize makes Parcelable so it can be
 * passed between Android components.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * When this class is built in Kotlin code, title and appId must be passed, and the other six
 * properties are null unless given.
 */
@Parcelize
data class SuperAppWidgetCoupon(
    @SerializedName("title") val title: String,
    @SerializedName("app_id") val appId: Int,
    @SerializedName("icon") val icon: List<BaseImage>? = null,
    @SerializedName("accessibility") val accessibility: SuperAppAccessibility? = null,
    @SerializedName("additional_header_icon") val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type") val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("weight") val weight: Float? = null,
    @SerializedName("type") val type: SuperAppWidgetPayloadTypes? = null,
) : Parcelable
