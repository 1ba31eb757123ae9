/*
 * Holds one profile entry parsed from JSON: numeric id, first name, and the strings under photo_50
 * and photo_100.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * No property has a default, unlike the minutes of GroupsOnlineStatus.
 */
@Parcelize
data class GroupsProfileItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("photo_50")
    val photo50: String,
    @SerializedName("photo_100")
    val photo100: String,
    @SerializedName("first_name")
    val firstName: String
) : Parcelable
