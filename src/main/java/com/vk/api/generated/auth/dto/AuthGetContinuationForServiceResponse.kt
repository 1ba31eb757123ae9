/*
 * Wraps one string read by Gson from "super_app_token"; Parcelize generates the Parcelable code.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthGetContinuationForServiceResponse(
    @SerializedName("super_app_token")
    val superAppToken: String
) : Parcelable
