package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One size of an image: where it is and how big. */
@Parcelize
data class WebImageSize(
    val url: String,
    val width: Int,
    val height: Int
) : Parcelable
