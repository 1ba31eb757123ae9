/*
 * Holds an optional list of AuthUserExchangeToken from "users_exchange_tokens"; callers must
 * handle null, which is also the constructor default.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthGetExchangeTokenResponse(
    @SerializedName("users_exchange_tokens")
    val usersExchangeTokens: List<AuthUserExchangeToken>? = null
) : Parcelable
