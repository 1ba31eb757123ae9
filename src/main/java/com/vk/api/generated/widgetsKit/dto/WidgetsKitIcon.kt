/*
 * Describes an icon as a required list of image items with an optional style and an optional
 * action, both nullable and null by default.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitIcon(
    @SerializedName("items")
    val items: List<WidgetsKitImageItem>,
    @SerializedName("style")
    val style: WidgetsKitIconStyle? = null,
    @SerializedName("action")
    val action: WidgetsKitAction? = null
) : Parcelable
