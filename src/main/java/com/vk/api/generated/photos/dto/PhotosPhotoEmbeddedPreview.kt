package com.vk.api.generated.photos.dto

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

/**
 * @param format Preview format identifier: `webp` — WebP, `jpeg` — JPEG
 * @param data Preview image data
 */
@Parcelize
data class PhotosPhotoEmbeddedPreview(
    @SerializedName("format")
    val format: Format,
    @SerializedName("data")
    val `data`: String,
) : Parcelable {
    /**
     * Preview format identifier: `webp` — WebP, `jpeg` — JPEG
     */
    @Parcelize
    enum class Format(val value: String) : Parcelable {
        @SerializedName("webp")
        WEBP("webp"),

        @SerializedName("jpeg")
        JPEG("jpeg"),
    }
}
