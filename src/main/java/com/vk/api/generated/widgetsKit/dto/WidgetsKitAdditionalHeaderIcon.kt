/*
 * Parcelable Gson model that wraps one required image block, read from the JSON key image.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitAdditionalHeaderIcon(
    @SerializedName("image")
    val image: WidgetsKitImageBlock,
) : Parcelable
