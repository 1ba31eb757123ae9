package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An e-mail of the identity card; verificationState is the id the API gives the entry.
 */
@Parcelize
data class WebIdentityEmail(
    val label: WebIdentityLabel,
    val email: String,
    val verificationState: Int
) : Parcelable
