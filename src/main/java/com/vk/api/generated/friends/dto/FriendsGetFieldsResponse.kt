package com.vk.api.generated.friends.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUserFull
import kotlinx.parcelize.Parcelize

/**
 * One page of friends.get with fields asked for.
 */
@Parcelize
data class FriendsGetFieldsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<UsersUserFull>
) : Parcelable
