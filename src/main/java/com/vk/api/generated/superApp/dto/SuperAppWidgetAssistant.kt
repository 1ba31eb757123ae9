package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem
import kotlinx.parcelize.Parcelize

/**
 * Assistant widget
 *
 * @param icon - Image for the item from list
 * @param greeting - List of greeting text for the assistant
 * @param suggests - List of text messages for the assistant from user request
 */
@Parcelize
data class SuperAppWidgetAssistant(
    @SerializedName("icon")
    val icon: List<WidgetsKitImageItem>? = null,
    @SerializedName("greeting")
    val greeting: List<SuperAppWidgetAssistantGreeting>? = null,
    @SerializedName("suggests")
    val suggests: List<SuperAppWidgetAssistantSuggests>? = null,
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
