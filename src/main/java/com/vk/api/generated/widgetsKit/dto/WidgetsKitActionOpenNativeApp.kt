/*
 * Models a widget action that opens a native app by package name and deep link, and carries
 * another action as its fallback. Gson maps the JSON keys, and Parcelize makes the action
 * parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionOpenNativeApp(
    @SerializedName("type")
    val type: Type,
    /**
     * Native app package name
     */
    @SerializedName("package_name")
    val packageName: String,
    /**
     * Deeplink that will be opened in native app
     */
    @SerializedName("deep_link")
    val deepLink: String,
    @SerializedName("fallback_action")
    val fallbackAction: WidgetsKitAction,
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson reads and writes this constant by this name, the only type value it accepts.
         */
        @SerializedName("open_native_app")
        OPEN_NATIVE_APP("open_native_app"),
    }
}
