/*
 * Carries the optional title, subtitle, image, action and user stack blocks of one table cell.
 * Gson fills it from JSON, and it passes between Android components as a Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeTableCellPayload(
    @SerializedName("title")
    val title: WidgetsKitTextBlock? = null,
    @SerializedName("subtitle")
    val subtitle: WidgetsKitTextBlock? = null,
    @SerializedName("image")
    val image: WidgetsKitImageBlock? = null,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("user_stack")
    val userStack: WidgetsKitUserStackBasePayload? = null
) : Parcelable
