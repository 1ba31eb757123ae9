package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A photo (an app's icon) in the sizes the server has it in. */
@Parcelize
data class WebPhoto(val image: WebImage) : Parcelable {

    /**
     * The size that best fits [width]: see [WebImage.getImageByWidth]. A photo without sizes gives an
     * empty url of that width.
     */
    fun getImageByWidth(width: Int): WebImageSize =
        image.getImageByWidth(width) ?: WebImageSize(url = "", width = width, height = width)
}
