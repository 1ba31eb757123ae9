/*
 * Holds an app's splash screen settings as parsed from JSON; every field is nullable and defaults
 * to null when absent.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsSplashScreen(
    @SerializedName("is_animated")
    val isAnimated: Boolean? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("background_color")
    val backgroundColor: String? = null
) : Parcelable
