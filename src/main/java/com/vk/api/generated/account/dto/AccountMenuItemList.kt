/*
 * Carries one menu-item list payload parsed from JSON, where each property is filled from the key
 * named in its SerializedName annotation. Every property is nullable and defaults to null, so a
 * key absent from the JSON leaves its property null.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppAccessibility
import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadTypes
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code for all eight constructor properties, so every property
 * type must be one that Parcelize can write to a Parcel.
 */
@Parcelize
data class AccountMenuItemList(
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("items")
    val items: List<AccountMenuItem>? = null,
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
    val type: SuperAppWidgetPayloadTypes? = null
) : Parcelable
