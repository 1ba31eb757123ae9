package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A footer which contains some additional info
 *
 * @param text - Footer text
 * @param webviewUrl - Webview footer
 */
@Parcelize
data class SuperAppWidgetAfishaFooterText(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("webview_url")
    val webviewUrl: String? = null
) : Parcelable
