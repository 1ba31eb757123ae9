/*
 * Carries the app id needed to launch an app, plus an optional webview url.
 * WidgetsKitActionOpenApp holds it as its launch params.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionOpenAppAppLaunchParams(
    /**
     * Application id.
     */
    @SerializedName("app_id")
    val appId: Int,
    /**
     * Webview url to open.
     */
    @SerializedName("webview_url")
    val webviewUrl: String? = null
) : Parcelable
