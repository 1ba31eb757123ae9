/*
 * Holds one horizontal button scroll widget, read from JSON with Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. The first five properties are
 * required, and the last five are nullable and default to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseAction
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseText
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor's properties in order, so
 * adding, removing or reordering them changes the parcel layout.
 */
@Parcelize
public data class SuperAppWidgetHorizontalButtonScrollOneOf(
    @SerializedName("widget_id")
    public val widgetId: String,
    @SerializedName("uid")
    public val uid: String,
    @SerializedName("type")
    public val type: Type,
    @SerializedName("title")
    public val title: ExploreWidgetsBaseText,
    @SerializedName("action")
    public val action: ExploreWidgetsBaseAction,
    @SerializedName("payload")
    public val payload: SuperAppWidgetVkpaySlim? = null,
    @SerializedName("header_icon")
    public val headerIcon: List<WidgetsKitImageItem>? = null,
    @SerializedName("subtitle")
    public val subtitle: ExploreWidgetsBaseText? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("badge_info")
    public val badgeInfo: SuperAppBadgeInfo? = null,
) : Parcelable {
  /**
   * Gson matches JSON strings through each constant's SerializedName annotation, not through
   * value, so the two strings must stay identical.
   */
  @Parcelize
  public enum class Type(
    public val `value`: String,
  ) : Parcelable {
    @SerializedName("hb_vk_pay")
    HB_VK_PAY("hb_vk_pay"),
    @SerializedName("hb_coupons")
    HB_COUPONS("hb_coupons"),
    @SerializedName("hb_ads_easy_promote")
    HB_ADS_EASY_PROMOTE("hb_ads_easy_promote"),
  }
}
