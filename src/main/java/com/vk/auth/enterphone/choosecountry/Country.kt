package com.vk.auth.enterphone.choosecountry

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A country offered on the phone screen: its id, dialling code (without "+"), ISO code and name.
 */
@Parcelize
data class Country(
    val id: Int,
    val phoneCode: String,
    val isoCode: String,
    val name: String
) : Parcelable
