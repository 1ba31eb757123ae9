/*
 * Describes a greeting widget read from JSON by Gson: a required title plus optional action,
 * subtitle entries, tracking, header and layout data, all parcelled together via Parcelize.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseAction
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * A caller building this in code needs only the title, because every other field defaults to null.
 */
@Parcelize
data class SuperAppWidgetGreetingV2(
    @SerializedName("title")
    val title: String,
    @SerializedName("action")
    val action: ExploreWidgetsBaseAction? = null,
    @SerializedName("subtitle")
    val subtitle: List<SuperAppWidgetGreetingSubtitleItem>? = null,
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
