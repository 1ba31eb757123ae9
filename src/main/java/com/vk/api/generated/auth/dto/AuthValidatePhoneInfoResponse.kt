/*
 * Wraps the optional callreset object read by Gson; it stays null when the JSON key is absent.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthValidatePhoneInfoResponse(
    @SerializedName("callreset")
    val callreset: AuthValidatePhoneCallresetInfo? = null
) : Parcelable
