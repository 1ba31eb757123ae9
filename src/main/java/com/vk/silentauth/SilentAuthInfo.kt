package com.vk.silentauth

import android.os.Parcelable
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A VK account signed in on another app of the device (the provider), offered for sign-in without
 * a password: its user, the one-time silent token with its uuid and expiry time (ms), and what the
 * sign-in screen shows of it.
 */
@Parcelize
data class SilentAuthInfo(
    val userId: UserId,
    val uuid: String,
    val token: String,
    val expireTime: Long,
    val firstName: String,
    val lastName: String,
    val phone: String?,
    val providerAppId: Int
) : Parcelable
