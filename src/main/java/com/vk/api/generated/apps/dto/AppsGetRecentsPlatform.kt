/*
 * Maps each platform string to a constant for Gson; keep each value equal to its serialized name.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform
 */
@Parcelize
enum class AppsGetRecentsPlatform(val value: String) : Parcelable {
    @SerializedName("html5")
    HTML5("html5"),

    @SerializedName("vk_apps")
    VK_APPS("vk_apps");
}
