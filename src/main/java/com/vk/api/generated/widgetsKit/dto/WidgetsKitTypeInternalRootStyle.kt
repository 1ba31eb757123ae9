/*
 * Carries optional title and subtitle text styles, filled from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code, and either style may be null.
 */
@Parcelize
data class WidgetsKitTypeInternalRootStyle(
    @SerializedName("title")
    val title: WidgetsKitTextStyle? = null,
    @SerializedName("subtitle")
    val subtitle: WidgetsKitTextStyle? = null
) : Parcelable
