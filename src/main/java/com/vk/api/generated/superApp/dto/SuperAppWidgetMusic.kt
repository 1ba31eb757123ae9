/*
 * Holds the data for a music widget in the super app: Gson fills the constructor properties from
 * the JSON keys named in SerializedName, and Parcelize lets an instance pass between Android
 * components. Only title, mainText and link are non-nullable; the others are nullable and default
 * to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property into the Parcel, so each nested type, such as
 * BaseImage or SuperAppAccessibility, must itself be parcelable.
 */
@Parcelize
data class SuperAppWidgetMusic(
    @SerializedName("title")
    val title: String,
    @SerializedName("main_text")
    val mainText: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("additional_text")
    val additionalText: String? = null,
    @SerializedName("cover_photos_url")
    val coverPhotosUrl: List<BaseImage>? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("block_id")
    val blockId: String? = null,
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
