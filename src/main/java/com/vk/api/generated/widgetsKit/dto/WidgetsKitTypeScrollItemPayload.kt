/*
 * Carries a scroll item's optional text, image, action and badge blocks. Gson fills each one from
 * its JSON key, and a missing key leaves that field null. Parcelize generates the Parcelable code.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeScrollItemPayload(
    @SerializedName("title")
    val title: WidgetsKitTextBlock? = null,
    @SerializedName("description")
    val description: WidgetsKitTextBlock? = null,
    @SerializedName("image")
    val image: WidgetsKitImageBlock? = null,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("badge")
    val badge: WidgetsKitBaseBadge? = null
) : Parcelable
