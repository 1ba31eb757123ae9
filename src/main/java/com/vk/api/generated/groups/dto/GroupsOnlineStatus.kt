/*
 * Carries a group's online status as Gson reads it from the JSON keys named below.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Minutes stays null whenever the response omits it.
 */
@Parcelize
data class GroupsOnlineStatus(
    @SerializedName("status")
    val status: GroupsOnlineStatusType,
    @SerializedName("minutes")
    val minutes: Int? = null
) : Parcelable
