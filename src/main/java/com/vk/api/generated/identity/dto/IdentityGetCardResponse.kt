/*
 * Holds a response made of six lists, each read from the JSON key of the same name.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseCity
import com.vk.api.generated.base.dto.BaseCountry
import kotlinx.parcelize.Parcelize

/**
 * Every list defaults to null, so a key missing from the JSON differs from an empty list.
 * Parcelize generates the Parcelable code so the response can be passed in an Android Bundle.
 */
@Parcelize
data class IdentityGetCardResponse(
    @SerializedName("phones")
    val phones: List<IdentityPhone>? = null,
    @SerializedName("emails")
    val emails: List<IdentityEmail>? = null,
    @SerializedName("addresses")
    val addresses: List<IdentityAddress>? = null,
    @SerializedName("countries")
    val countries: List<BaseCountry>? = null,
    @SerializedName("cities")
    val cities: List<BaseCity>? = null,
    @SerializedName("limits")
    val limits: List<IdentityLimit>? = null
) : Parcelable
