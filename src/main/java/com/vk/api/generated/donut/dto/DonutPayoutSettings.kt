/*
 * Describes a payout destination: a required type string plus an optional recipient id and masked
 * card number, mapped by the SerializedName keys and parcelled through Parcelize.
 */
package com.vk.api.generated.donut.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class DonutPayoutSettings(
  @SerializedName("type")
  public val type: String,
  @SerializedName("recepient_id")
  public val recepientId: Int? = null,
  @SerializedName("masked_pan")
  public val maskedPan: String? = null
) : Parcelable {
  public override fun describeContents(): Int = 0
}
