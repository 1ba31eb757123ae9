/*
 * Lists the color tokens a widget may carry, each read from and written as its JSON string. Gson
 * matches the string through @SerializedName, and @Parcelize lets a constant travel in an Android
 * Parcel.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
enum class WidgetsKitColor(val value: String) : Parcelable {
    @SerializedName("dynamic_blue")
    DYNAMIC_BLUE("dynamic_blue"),

    @SerializedName("dynamic_gray")
    DYNAMIC_GRAY("dynamic_gray"),

    @SerializedName("dynamic_red")
    DYNAMIC_RED("dynamic_red"),

    @SerializedName("dynamic_green")
    DYNAMIC_GREEN("dynamic_green"),

    @SerializedName("dynamic_orange")
    DYNAMIC_ORANGE("dynamic_orange"),

    @SerializedName("dynamic_violet")
    DYNAMIC_VIOLET("dynamic_violet"),

    @SerializedName("accent")
    ACCENT("accent"),

    @SerializedName("icon_tertiary")
    ICON_TERTIARY("icon_tertiary"),

    @SerializedName("text_primary")
    TEXT_PRIMARY("text_primary"),

    @SerializedName("text_secondary")
    TEXT_SECONDARY("text_secondary"),
}
