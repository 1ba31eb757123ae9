package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An image in the sizes the server has it in. */
@Parcelize
data class WebImage(val images: List<WebImageSize>) : Parcelable {

    /**
     * The smallest size at least [width] wide, so that it is not stretched; the widest one when all are
     * narrower; null when the image has no sizes.
     */
    fun getImageByWidth(width: Int): WebImageSize? =
        images.filter { it.width >= width }.minByOrNull { it.width } ?: images.maxByOrNull { it.width }
}
