/*
 * Address label codes 1 and 2 for editing; Gson matches each JSON code through its serialized
 * name, and value keeps the same number as an Int.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public enum class IdentityEditAddressLabelId(public val `value`: Int) : Parcelable {
    @SerializedName("1")
    ONE_(1),
    @SerializedName("2")
    TWO_(2)
}
