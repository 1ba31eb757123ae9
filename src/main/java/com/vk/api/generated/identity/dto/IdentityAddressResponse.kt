/*
 * Gson fills id and fullAddress from the JSON keys id and full_address, and Parcelize lets the
 * object be put into a Bundle or Intent.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class IdentityAddressResponse(
  @SerializedName("id")
  public val id: Int,
  @SerializedName("full_address")
  public val fullAddress: String
) : Parcelable
