/*
 * Holds an iframe's height and width, read by Gson and parcelled via Parcelize.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsAppIframeSettings(
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int,
) : Parcelable
