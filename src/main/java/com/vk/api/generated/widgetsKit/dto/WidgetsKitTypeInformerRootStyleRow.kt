/*
 * Describes one informer row's style as optional left, middle and right parts, read by Gson from
 * matching JSON keys and parcelable on Android.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeInformerRootStyleRow(
    @SerializedName("left") val left: WidgetsKitTypeInformerRootStyleRowLeft? = null,
    @SerializedName("middle") val middle: WidgetsKitTypeInformerRootStyleRowMiddle? = null,
    @SerializedName("right") val right: WidgetsKitTypeInformerRootStyleRowRight? = null,
) : Parcelable
