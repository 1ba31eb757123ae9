package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The answer of users.search: one page of the found users and how many were found in all.
 */
@Parcelize
data class UsersSearchResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<UsersUserFull>
) : Parcelable
