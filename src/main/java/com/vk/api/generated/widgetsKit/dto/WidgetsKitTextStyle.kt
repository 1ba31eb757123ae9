/*
 * Optional color and weight for text; each is null when unset, so both may be absent together.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTextStyle(
    @SerializedName("color")
    val color: WidgetsKitColor? = null,
    @SerializedName("weight")
    val weight: WidgetsKitWeight? = null
) : Parcelable
