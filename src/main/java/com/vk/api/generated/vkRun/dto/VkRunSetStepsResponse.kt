package com.vk.api.generated.vkRun.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Response for vkRun.setSteps
 *
 * @param steps - Total steps
 * @param distance - Total distance
 */
@Parcelize
public data class VkRunSetStepsResponse(
    @SerializedName("steps")
    public val steps: Int,
    @SerializedName("distance")
    public val distance: Int
) : Parcelable
