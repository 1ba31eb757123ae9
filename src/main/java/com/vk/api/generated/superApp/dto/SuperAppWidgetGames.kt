/*
 * Holds a games widget's data as read from JSON, where each SerializedName key maps to one
 * property, and lets it be passed between Android components as a Parcelable. Only title lacks a
 * default, so code building the object directly must give at least a title.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the constructor properties, so each
 * property type must itself be Parcelable or supported by Parcel.
 */
@Parcelize
public data class SuperAppWidgetGames(
  @SerializedName("title")
  public val title: String,
  @SerializedName("link")
  public val link: String? = null,
  @SerializedName("items")
  public val items: List<SuperAppAppListItem>? = null,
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
  public val type: SuperAppWidgetPayloadTypes? = null,
) : Parcelable
