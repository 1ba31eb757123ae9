/*
 * Address label codes 1 and 2 as enum constants; Gson matches each JSON code through its
 * serialized name, and Parcelize makes them bundleable.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public enum class IdentityAddAddressLabelId(public val `value`: Int) : Parcelable {
    @SerializedName("1")
    ONE_(1),
    @SerializedName("2")
    TWO_(2)
}
