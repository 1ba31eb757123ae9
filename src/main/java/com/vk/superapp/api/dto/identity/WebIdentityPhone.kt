package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A phone of the identity card; verificationState is the id the API gives the entry.
 */
@Parcelize
data class WebIdentityPhone(
    val label: WebIdentityLabel,
    val phone: String,
    val verificationState: Int
) : Parcelable
