/*
 * A standalone accent-button footer with the same fields as the WidgetsKitFooter variant, but it
 * does not extend WidgetsKitFooter. Both fields stay null when absent from the JSON.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitFooterAccentButton(
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("payload")
    val payload: WidgetsKitFooterAccentButtonPayload? = null
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        @SerializedName("accent_button")
        ACCENT_BUTTON("accent_button")
    }
}
