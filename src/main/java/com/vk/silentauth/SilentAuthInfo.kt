package com.vk.silentauth

import android.os.Parcelable
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A VK account signed in on another app of the device (the provider), offered for sign-in without
 * a password: its user, the one-time silent token with its uuid and expiry time (ms), and what the
 * sign-in screen shows of it (with its photo, [photo200]).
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
    val providerAppId: Int,
    val photo200: String? = null
) : Parcelable {

    companion object {
        /**
         * An account kept by the host app itself (signed in before), whose [token] is an exchange
         * token rather than a silent token: it has no uuid, no expiry and no provider app.
         */
        fun createForExchangeUser(userId: UserId, token: String, firstName: String, avatar: String?): SilentAuthInfo =
            SilentAuthInfo(
                userId = userId,
                uuid = "",
                token = token,
                expireTime = 0L,
                firstName = firstName,
                lastName = "",
                phone = null,
                providerAppId = 0,
                photo200 = avatar
            )
    }
}
