package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * The exchange token of one user on this device.
 */
@Parcelize
data class AuthUserExchangeToken(
    @SerializedName("user_id")
    val userId: UserId,
    @SerializedName("common_token")
    val commonToken: String? = null
) : Parcelable
