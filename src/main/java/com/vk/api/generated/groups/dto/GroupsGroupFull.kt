package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A community as groups.getById returns it; only id is always sent.
 */
@Parcelize
data class GroupsGroupFull(
    @SerializedName("id")
    val id: UserId,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("screen_name")
    val screenName: String? = null,
    @SerializedName("is_closed")
    val isClosed: GroupsGroupIsClosed? = null,
    @SerializedName("type")
    val type: GroupsGroupType? = null,
    @SerializedName("is_member")
    val isMember: BaseBoolInt? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("members_count")
    val membersCount: Int? = null,
    @SerializedName("photo_50")
    val photo50: String? = null,
    @SerializedName("photo_100")
    val photo100: String? = null,
    @SerializedName("photo_200")
    val photo200: String? = null,
    @SerializedName("photo_400")
    val photo400: String? = null
) : Parcelable
