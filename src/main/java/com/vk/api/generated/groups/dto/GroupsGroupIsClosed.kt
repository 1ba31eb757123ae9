package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Whether a community is open (0), closed (1) or private (2).
 */
@Parcelize
enum class GroupsGroupIsClosed(val value: Int) : Parcelable {
    @SerializedName("0")
    OPEN(0),

    @SerializedName("1")
    CLOSED(1),

    @SerializedName("2")
    PRIVATE(2);
}
