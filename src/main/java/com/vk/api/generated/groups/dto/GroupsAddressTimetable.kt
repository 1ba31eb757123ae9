/*
 * Holds a group address's weekly timetable as one optional day entry per weekday, read by Gson
 * from the JSON keys "mon" through "sun" and passed between Android components as a Parcelable.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every day defaults to null, so a weekday missing from the JSON or left out of a constructor call
 * stays null.
 */
@Parcelize
data class GroupsAddressTimetable(
    @SerializedName("fri")
    val fri: GroupsAddressTimetableDay? = null,
    @SerializedName("mon")
    val mon: GroupsAddressTimetableDay? = null,
    @SerializedName("sat")
    val sat: GroupsAddressTimetableDay? = null,
    @SerializedName("sun")
    val sun: GroupsAddressTimetableDay? = null,
    @SerializedName("thu")
    val thu: GroupsAddressTimetableDay? = null,
    @SerializedName("tue")
    val tue: GroupsAddressTimetableDay? = null,
    @SerializedName("wed")
    val wed: GroupsAddressTimetableDay? = null
) : Parcelable
