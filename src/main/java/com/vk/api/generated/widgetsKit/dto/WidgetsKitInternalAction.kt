/*
 * Internal action for a block, named by block_id, pairing a kind with an extra such as play or
 * shuffle; Gson fills it from JSON.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitInternalAction(
    @SerializedName("type")
    val type: Type,
    @SerializedName("extra")
    val extra: Extra,
    @SerializedName("block_id")
    val blockId: String
) : Parcelable {

    @Parcelize
    enum class Type : Parcelable {
        @SerializedName("music")
        MUSIC;

        /**
         * Declared in the body, so every constant, here only MUSIC, reports music.
         */
        val value: String = "music"
    }

    @Parcelize
    enum class Extra(val value: String) : Parcelable {
        @SerializedName("play")
        PLAY("play"),
        @SerializedName("shuffle")
        SHUFFLE("shuffle")
    }
}
