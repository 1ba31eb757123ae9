/*
 * Describes an action that opens a mini app or a game, with the type tag choosing which. Launch
 * params are required, while url and item id may be absent.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionOpenApp(
    /**
     * Action type.
     */
    @SerializedName("type")
    val type: Type,
    /**
     * App launch params.
     */
    @SerializedName("app_launch_params")
    val appLaunchParams: WidgetsKitActionOpenAppAppLaunchParams,
    /**
     * Url to open.
     */
    @SerializedName("url")
    val url: String? = null,
    /**
     * Item id.
     */
    @SerializedName("item_id")
    val itemId: Int? = null
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson maps "open_mini_app" and "open_game" to these constants by their SerializedName.
         * The value property only mirrors the same string for use in code.
         */
        @SerializedName("open_mini_app")
        OPEN_MINI_APP("open_mini_app"),
        @SerializedName("open_game")
        OPEN_GAME("open_game")
    }
}
