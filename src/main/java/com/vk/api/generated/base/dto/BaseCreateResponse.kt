/*
 * Holds only the integer id of a created item, as read by Gson.
 */
package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseCreateResponse(
    @SerializedName("id")
    val id: Int
) : Parcelable
