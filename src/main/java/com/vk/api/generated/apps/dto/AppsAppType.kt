/*
 * Gson turns the wire string into one of these four constants by SerializedName. A string matching
 * none of them is read as null.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Kind of application.
 */
@Parcelize
enum class AppsAppType(val value: String) : Parcelable {
    @SerializedName("app")
    APP("app"),

    @SerializedName("game")
    GAME("game"),

    @SerializedName("mini_app")
    MINI_APP("mini_app"),

    @SerializedName("html5_game")
    HTML5_GAME("html5_game");
}
