package com.vk.api.generated.photos.dto

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

/**
 * @param height Height of the image
 * @param type Type of the image
 * @param url URL of the image
 * @param width Width of the image
 */
@Parcelize
data class PhotosImage(
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("type")
    val type: PhotosImageType? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("width")
    val width: Int? = null,
) : Parcelable
