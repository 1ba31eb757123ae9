package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An address of the user's identity card; id may be null.
 */
@Parcelize
data class IdentityAddress(
    @SerializedName("label")
    val label: IdentityLabel,
    @SerializedName("full_address")
    val fullAddress: String,
    @SerializedName("postal_code")
    val postalCode: String,
    @SerializedName("specified_address")
    val specifiedAddress: String,
    @SerializedName("city_id")
    val cityId: Int,
    @SerializedName("country_id")
    val countryId: Int,
    @SerializedName("id")
    val id: Int? = null
) : Parcelable
