/*
 * Pairs a label value with its lang string; both are required constructor arguments and have no
 * defaults.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitAccessibilityLabel(
    @SerializedName("value")
    val value: String,
    @SerializedName("lang")
    val lang: String
) : Parcelable
