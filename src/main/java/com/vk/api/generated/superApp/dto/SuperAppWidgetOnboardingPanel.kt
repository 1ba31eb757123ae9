/*
 * Describes one onboarding panel of a super app widget as read from JSON, with each property bound
 * to its snake_case key by @SerializedName, and makes it a Parcelable so Android components can
 * pass it between each other.
 */
package com.vk.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseAction
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class SuperAppWidgetOnboardingPanel(
    @SerializedName("icon")
    val icon: List<WidgetsKitImageItem>,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("closable")
    val closable: Boolean,
    @SerializedName("action")
    val action: ExploreWidgetsBaseAction,
    @SerializedName("track_code")
    val trackCode: String,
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
