/*
 * Holds one page of activity items, with a total count and lists of user profiles and apps, as
 * Gson reads them from JSON.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * nextFrom stays null when the JSON has no next_from key, while the other four properties carry no
 * default.
 */
@Parcelize
data class AppsGetActivityResponse(
    @SerializedName("items")
    val items: List<AppsActivityItem>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("profiles")
    val profiles: List<com.vk.api.generated.users.dto.UsersUserFull>,
    @SerializedName("apps")
    val apps: List<AppsApp>,
    @SerializedName("next_from")
    val nextFrom: Int? = null
) : Parcelable
