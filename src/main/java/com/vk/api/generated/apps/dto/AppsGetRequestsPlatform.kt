/*
 * Five client platforms Gson can read from JSON; Parcelize lets a constant pass through Parcels.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform
 */
@Parcelize
enum class AppsGetRequestsPlatform(val value: String) : Parcelable {
    /**
     * Gson yields null for any platform string not listed.
     */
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
