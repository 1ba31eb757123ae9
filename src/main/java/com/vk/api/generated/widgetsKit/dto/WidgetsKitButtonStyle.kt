/*
 * Wraps a button's optional style type, which is null when the type key is missing.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitButtonStyle(
    @SerializedName("type")
    val type: WidgetsKitButtonStyleType? = null
) : Parcelable
