package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The answer of groups.getById in its object form.
 */
@Parcelize
data class GroupsGetByIdObjectResponse(
    @SerializedName("groups")
    val groups: List<GroupsGroupFull>? = null
) : Parcelable
