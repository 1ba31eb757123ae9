package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson maps the wire string in value; only the constants callers name are listed.
 */
@Parcelize
enum class UsersFields(val value: String) : Parcelable {
    @SerializedName("photo_100")
    PHOTO_100("photo_100");
}
