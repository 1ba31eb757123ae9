/*
 * Wraps a widgets response: a widget list plus optional lists of mini apps, user profiles and
 * groups, each read by Gson from its annotated JSON key.
 */
package com.vk.api.generated.explore.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.apps.dto.AppsAppMin
import com.vk.api.generated.groups.dto.GroupsGroupFull
import com.vk.api.generated.users.dto.UsersUserFull
import kotlinx.parcelize.Parcelize

/**
 * The widgets list has no default, while the other three lists are nullable and default to null
 * when not passed in.
 */
@Parcelize
data class ExploreGetWidgetsTestResponse(
    @SerializedName("widgets")
    val widgets: List<ExploreWidgetObject>,
    @SerializedName("mini_apps")
    val miniApps: List<AppsAppMin>? = null,
    @SerializedName("profiles")
    val profiles: List<UsersUserFull>? = null,
    @SerializedName("groups")
    val groups: List<GroupsGroupFull>? = null
) : Parcelable
