/*
 * Lists the kinds of community; Gson picks a constant by its SerializedName string.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Kind of community.
 */
@Parcelize
enum class GroupsGroupType(val value: String) : Parcelable {
    /**
     * Each SerializedName here equals its value string, so both hold the same wire text.
     */
    @SerializedName("group")
    GROUP("group"),

    @SerializedName("page")
    PAGE("page"),

    @SerializedName("event")
    EVENT("event");
}
