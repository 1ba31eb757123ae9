package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUserDonatedFriend
import kotlinx.parcelize.Parcelize

/**
 * @param levels - Donut subscription levels.
 * @param friends - Friends who donated to the community.
 * @param currentLevel - Current donut subscription level.
 */
@Parcelize
data class GroupsGroupDonutDescription(
    @SerializedName("levels")
    val levels: List<GroupsGroupDonutSubscriptionLevel>,
    @SerializedName("friends")
    val friends: List<UsersUserDonatedFriend>? = null,
    @SerializedName("current_level")
    val currentLevel: Int? = null
) : Parcelable
