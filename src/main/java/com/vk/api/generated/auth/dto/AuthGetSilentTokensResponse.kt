/*
 * Wraps the non-nullable list of AuthSilentToken that Gson reads from the "tokens" key.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthGetSilentTokensResponse(
    @SerializedName("tokens")
    val tokens: List<AuthSilentToken>
) : Parcelable
