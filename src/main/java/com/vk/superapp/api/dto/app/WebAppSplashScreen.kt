package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screen an app shows while it loads: its image, background color and whether it is animated. */
@Parcelize
data class WebAppSplashScreen(
    val imageUrl: String,
    val backgroundColor: String,
    val animated: Boolean
) : Parcelable
