/*
 * Lists the five platform values an activity request accepts, and each constant keeps its exact
 * lowercase wire string.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform; available values: 'html5', 'ios', 'android', 'winphone', 'web'.
 *
 */
@Parcelize
enum class AppsGetActivityPlatform(val value: String) :Parcelable 
 {

    // SerializedName makes Gson read and write the lowercase string, and value exposes that same
    // string to other code.
    @SerializedName("android")
    ANDROID("android"),

    @SerializedName("html5")
    HTML5("html5"),

    @SerializedName("ios")
    IOS("ios"),

    @SerializedName("web")
    WEB("web"),

    @SerializedName("winphone")
    WINPHONE("winphone");
}
