/*
 * Holds a required maximum count and type string, read from JSON keys max_count and type.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityLimit(
    @SerializedName("max_count")
    val maxCount: Int,
    @SerializedName("type")
    val type: String
) : Parcelable
