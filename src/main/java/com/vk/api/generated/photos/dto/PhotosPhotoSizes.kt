package com.vk.api.generated.photos.dto

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

/**
 * @param height Height of the photo copy
 * @param url URL of the photo copy
 * @param type Type of the photo copy
 * @param width Width of the photo copy
 * @param src Source of the photo copy
 */
@Parcelize
data class PhotosPhotoSizes(
    @SerializedName("height")
    val height: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: PhotosPhotoSizesType,
    @SerializedName("width")
    val width: Int,
    @SerializedName("src")
    val src: String? = null,
) : Parcelable
