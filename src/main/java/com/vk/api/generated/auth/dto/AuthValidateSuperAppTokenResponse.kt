/*
 * Maps a token validation reply into a sid string and a flag saying whether a password is still
 * needed.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthValidateSuperAppTokenResponse(
    @SerializedName("sid")
    val sid: String,
    @SerializedName("need_password")
    val needPassword: NeedPassword
) : Parcelable {
    @Parcelize
    enum class NeedPassword(val value: Int) : Parcelable {
        /**
         * Gson picks a constant by matching the JSON value's text to SerializedName; value repeats
         * the number.
         */
        @SerializedName("0")
        NO(0),
        @SerializedName("1")
        YES(1)
    }
}
