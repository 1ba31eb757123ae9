/*
 * Email label codes 1 and 3 for editing, with no code 2; Gson reads each through its serialized
 * name, and Parcelize makes them bundleable.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public enum class IdentityEditEmailLabelId(public val `value`: Int) : Parcelable {
    @SerializedName("1")
    ONE_(1),
    @SerializedName("3")
    THREE_(3)
}
