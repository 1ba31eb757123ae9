package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An app's banner in the apps catalog: its colors (ARGB), text and image url for the screen density. */
@Parcelize
data class WebCatalogBanner(
    val backgroundColor: Int,
    val titleColor: Int,
    val descriptionColor: Int,
    val description: String,
    val image: String?
) : Parcelable
