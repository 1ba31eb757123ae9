package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Стиль иконки.
 */
@Parcelize
public data class WidgetsKitIconStyle(
    @SerializedName("color")
    val color: WidgetsKitColor? = null,
    @SerializedName("vertical_align")
    val verticalAlign: WidgetsKitVerticalAlign? = null
) : Parcelable
