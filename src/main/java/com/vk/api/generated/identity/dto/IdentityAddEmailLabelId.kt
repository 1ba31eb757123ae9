/*
 * Email label codes 1 and 3, with no code 2; Gson maps each JSON code through its serialized name,
 * and value holds it as an Int.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public enum class IdentityAddEmailLabelId(public val `value`: Int) : Parcelable {
    @SerializedName("1")
    ONE_(1),
    @SerializedName("3")
    THREE_(3)
}
