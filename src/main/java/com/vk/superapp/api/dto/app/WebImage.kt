package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An image in the sizes the server has it in. */
@Parcelize
data class WebImage(val images: List<WebImageSize>) : Parcelable
