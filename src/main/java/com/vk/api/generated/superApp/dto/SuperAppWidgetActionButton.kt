/*
 * Pairs a button text with a webview URL; both are required, Gson-mapped and Parcelable.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppWidgetActionButton(
    @SerializedName("text")
    val text: String,
    @SerializedName("webview_url")
    val webviewUrl: String
) : Parcelable
