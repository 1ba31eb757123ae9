/*
 * Holds placeholder texts and an Int reason, read by Gson and parcelled.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only title may be left out of a constructor call, and it then defaults to null.
 */
@Parcelize
data class AppsAppPlaceholderInfo(
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("reason")
    val reason: Int,
    @SerializedName("title")
    val title: String? = null,
) : Parcelable
