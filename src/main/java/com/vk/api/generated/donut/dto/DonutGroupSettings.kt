/*
 * Holds a community's donation-subscription settings, mapped from JSON by the SerializedName keys
 * and passed between Android components as a Parcelable. Only isEnabled is required; every other
 * property is null when the constructor omits it, and payout nests a DonutPayoutSettings.
 */
package com.vk.api.generated.donut.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and the CREATOR from the constructor properties, so any
 * added property is parcelled without extra code.
 */
@Parcelize
public data class DonutGroupSettings(
  @SerializedName("is_enabled")
  public val isEnabled: Boolean,
  @SerializedName("limited_comments")
  public val limitedComments: Boolean? = null,
  @SerializedName("min_price")
  public val minPrice: Int? = null,
  @SerializedName("max_price")
  public val maxPrice: Int? = null,
  @SerializedName("price")
  public val price: Int? = null,
  @SerializedName("description")
  public val description: String? = null,
  @SerializedName("dons_description")
  public val donsDescription: String? = null,
  @SerializedName("allow_explore")
  public val allowExplore: Boolean? = null,
  @SerializedName("short_link")
  public val shortLink: String? = null,
  @SerializedName("payout")
  public val payout: DonutPayoutSettings? = null
) : Parcelable {
  public override fun describeContents(): Int = 0
}
