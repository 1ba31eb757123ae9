package com.vk.auth.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a finished sign-up tells the host app about the new account: the phone it was registered
 * with and the name given.
 */
@Parcelize
data class SignUpData(
    val phone: String?,
    val fullName: String?
) : Parcelable
