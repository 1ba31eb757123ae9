/*
 * Carries one non-null token, filled by Gson from the JSON key "token".
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthCheckAccessResponse(
    @SerializedName("token")
    val token: String
) : Parcelable
