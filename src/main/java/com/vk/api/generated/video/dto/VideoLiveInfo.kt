/*
 * Carries live-video flags, mapped from JSON keys by Gson and made Parcelable for passing between
 * Android components.
 */
package com.vk.api.generated.video.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import kotlinx.parcelize.Parcelize

/**
 * Only enabled lacks a default, so constructor calls must supply it.
 */
@Parcelize
data class VideoLiveInfo(
    @SerializedName("enabled")
    val enabled: BaseBoolInt,
    @SerializedName("is_notifications_blocked")
    val isNotificationsBlocked: BaseBoolInt? = null
) : Parcelable
