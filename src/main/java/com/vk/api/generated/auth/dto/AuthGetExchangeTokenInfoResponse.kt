/*
 * Bundles a UsersExchangeUser profile, an integer notification counter and a nullable tier, each
 * filled by Gson from its snake_case JSON key; tier defaults to null.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersExchangeUser

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthGetExchangeTokenInfoResponse(
    @SerializedName("profile")
    val profile: UsersExchangeUser,
    @SerializedName("notification_counter")
    val notificationCounter: Int,
    @SerializedName("tier")
    val tier: Int? = null
) : Parcelable
