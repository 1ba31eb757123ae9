package com.vk.api.generated.vkStart.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The measures of a workout; absent ones are not sent.
 */
@Parcelize
data class VkStartInputActivityProgress(
    /** Meters. */
    @SerializedName("distance")
    val distance: Float? = null,
    @SerializedName("calories")
    val calories: Int? = null,
    @SerializedName("duration")
    val durationSeconds: Int? = null,
    /** Seconds per kilometer. */
    @SerializedName("pace")
    val paceSeconds: Int? = null,
    @SerializedName("avg_heart_rate")
    val avgHeartRate: Int? = null,
    /** Meters climbed. */
    @SerializedName("ascent")
    val ascent: Int? = null,
    /** Steps per minute. */
    @SerializedName("cadence")
    val cadence: Int? = null
) : Parcelable
