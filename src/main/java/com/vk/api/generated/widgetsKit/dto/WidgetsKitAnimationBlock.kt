/*
 * Parcelable Gson model holding a required animation URL and an optional repeat count that
 * defaults to null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitAnimationBlock(
    @SerializedName("url")
    val url: String,
    @SerializedName("repeat_count")
    val repeatCount: Int? = null,
) : Parcelable
