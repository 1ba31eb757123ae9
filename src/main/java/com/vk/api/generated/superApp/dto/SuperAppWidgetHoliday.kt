/*
 * Carries the data for one holiday widget, mapped to and from JSON by Gson using the keys in each
 * SerializedName annotation and made Parcelable so it can travel in a Bundle or Intent. Only title
 * is mandatory in Kotlin calls, since every other property defaults to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.base.dto.BaseLinkButton
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates code that writes each constructor property to the Parcel and reads them back
 * in the same order, so every nested type here must be one Parcelize can write.
 */
@Parcelize
public data class SuperAppWidgetHoliday(
    @SerializedName("title")
    public val title: String,
    @SerializedName("header_icon")
    public val headerIcon: List<WidgetsKitImageItem>? = null,
    @SerializedName("description")
    public val description: String? = null,
    @SerializedName("link")
    public val link: String? = null,
    @SerializedName("button")
    public val button: BaseLinkButton? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("images")
    public val images: List<BaseImage>? = null,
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
