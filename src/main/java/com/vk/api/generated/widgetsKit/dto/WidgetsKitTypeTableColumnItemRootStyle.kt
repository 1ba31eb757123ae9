/*
 * Holds the optional image, title, subtitle and alignment styles for a table column item's root,
 * read from JSON by Gson and passed between Android components as a Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Each field defaults to null, so a JSON key that is absent leaves that style unset.
 */
@Parcelize
data class WidgetsKitTypeTableColumnItemRootStyle(
    @SerializedName("image")
    val image: WidgetsKitImageStyle? = null,
    @SerializedName("title")
    val title: WidgetsKitTextStyle? = null,
    @SerializedName("subtitle")
    val subtitle: WidgetsKitTextStyle? = null,
    @SerializedName("align")
    val align: WidgetsKitAlign? = null,
) : Parcelable
