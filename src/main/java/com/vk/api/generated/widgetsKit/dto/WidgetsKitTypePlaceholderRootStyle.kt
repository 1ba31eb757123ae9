/*
 * Holds an optional title text style, read by Gson from the "title" key and made Parcelable
 * through Parcelize.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypePlaceholderRootStyle(
    @SerializedName("title")
    val title: WidgetsKitTextStyle? = null
) : Parcelable
