/*
 * Text value with optional styling; style stays null when the JSON omits it, and the block is
 * Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTextBlock(
    @SerializedName("value")
    val value: String,
    @SerializedName("style")
    val style: WidgetsKitTextStyle? = null
) : Parcelable
