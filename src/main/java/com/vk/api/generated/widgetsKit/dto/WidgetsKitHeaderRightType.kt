/*
 * Lists the three right-side header kinds; each entry's @SerializedName and value hold the same
 * JSON string.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public enum class WidgetsKitHeaderRightType(
    public val value: String
) : Parcelable {
    @SerializedName("more")
    MORE("more"),
    @SerializedName("chevron")
    CHEVRON("chevron"),
    /**
     * "none" is a real entry, so it differs from a missing field.
     */
    @SerializedName("none")
    NONE("none"),
}
