/*
 * Lists the two scope kinds; SerializedName lets Gson map the JSON strings to these constants, and
 * value returns the same string.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AppsGetScopesType(val value: String) : Parcelable {
    @SerializedName("group")
    GROUP("group"),

    @SerializedName("user")
    USER("user")
}
