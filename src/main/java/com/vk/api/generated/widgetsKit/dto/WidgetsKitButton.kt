/*
 * Describes a button whose action is required, while title, icon and style are null when the JSON
 * omits them.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitButton(
    @SerializedName("action")
    val action: WidgetsKitAction,
    @SerializedName("title")
    val title: WidgetsKitTextBlock? = null,
    @SerializedName("icon")
    val icon: WidgetsKitIcon? = null,
    @SerializedName("style")
    val style: WidgetsKitButtonStyle? = null
) : Parcelable
