/*
 * Holds a photo size's height and width as parsed from JSON.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates parceling from the constructor properties.
 */
@Parcelize
data class GroupsPhotoSize(
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int
) : Parcelable
