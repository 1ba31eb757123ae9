/*
 * Describes one workout for Gson and Parcel as plain data. The id, start time, title, type and
 * progress are required; sub-type, source and end time default to null.
 */
package com.vk.api.generated.vkStart.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One workout sent to vkStart.importActivities (times in seconds since the epoch).
 */
@Parcelize
data class VkStartInputActivity(
    @SerializedName("id")
    val id: String,
    @SerializedName("time_start")
    val timeStartSeconds: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Type,
    @SerializedName("progress")
    val progress: VkStartInputActivityProgress,
    @SerializedName("sub_type")
    val subType: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("time_end")
    val timeEndSeconds: Int? = null
) : Parcelable {

    @Parcelize
    enum class Type(val value: String) : Parcelable {
        @SerializedName("running")
        RUNNING("running"),
        @SerializedName("swimming")
        SWIMMING("swimming"),
        @SerializedName("cycling")
        CYCLING("cycling");
    }
}
