package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An address of the identity card; cityId and countryId point into the card's cities and
 * countries.
 */
@Parcelize
data class WebIdentityAddress(
    val label: WebIdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val verificationState: Int,
    val cityId: Int,
    val countryId: Int
) : Parcelable
