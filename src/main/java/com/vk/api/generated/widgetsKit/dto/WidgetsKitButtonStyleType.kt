/*
 * Lists the button style types that Gson matches by their annotated JSON names; each constant's
 * value field holds that same string, so PRIMARY holds "primary".
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class WidgetsKitButtonStyleType(
    public val `value`: String
) : Parcelable {
    @SerializedName("outline")
    OUTLINE("outline"),
    @SerializedName("tertiary")
    TERTIARY("tertiary"),
    @SerializedName("primary")
    PRIMARY("primary"),
    @SerializedName("secondary")
    SECONDARY("secondary")
}
