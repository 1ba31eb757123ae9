/*
 * Pairs an integer tier with a token, both read by Gson from same-named JSON keys.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthExchangeToken(
    @SerializedName("tier")
    val tier: Int,
    @SerializedName("token")
    val token: String
) : Parcelable
