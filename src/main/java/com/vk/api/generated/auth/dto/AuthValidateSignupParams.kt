/*
 * Holds the optional minimum password length from password_min_length; it stays null when the
 * server omits it.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthValidateSignupParams(
    @SerializedName("password_min_length")
    val passwordMinLength: Int? = null
) : Parcelable
