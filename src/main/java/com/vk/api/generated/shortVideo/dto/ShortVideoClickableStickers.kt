/*
 * Holds a short video's clickable stickers with the video's original width and height, read by
 * Gson from snake_case JSON keys and passed between Android components as a Parcelable.
 */
package com.vk.api.generated.shortVideo.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class ShortVideoClickableStickers(
    /**
     * Массив кликабельных стикеров.
     */
    @SerializedName("clickable_stickers")
    public val clickableStickers: List<ShortVideoClickableSticker>,
    /**
     * Исходная высота видео.
     */
    @SerializedName("original_height")
    public val originalHeight: Int,
    /**
     * Исходная ширина видео.
     */
    @SerializedName("original_width")
    public val originalWidth: Int,
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
}
