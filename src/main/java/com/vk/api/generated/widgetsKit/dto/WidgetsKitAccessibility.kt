/*
 * Groups a required list of accessibility labels with an optional list of action strings, named
 * for Gson and parcelable through Parcelize.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitAccessibility(
    @SerializedName("labels")
    val labels: List<WidgetsKitAccessibilityLabel>,
    @SerializedName("actions")
    val actions: List<String>? = null
) : Parcelable
