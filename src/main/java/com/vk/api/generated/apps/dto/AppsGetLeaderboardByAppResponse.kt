package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUser
import kotlinx.parcelize.Parcelize

/**
 * Response for apps.getLeaderboardByApp
 */
@Parcelize
data class AppsGetLeaderboardByAppResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsLeaderboard>,
    @SerializedName("profiles")
    val profiles: List<UsersUser>,
    @SerializedName("user_result")
    val userResult: String? = null
) : Parcelable
