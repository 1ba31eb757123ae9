/*
 * Optional live-stream settings, mapped from JSON by Gson and made Parcelable for Android
 * components.
 */
package com.vk.api.generated.video.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so construction needs no arguments.
 */
@Parcelize
data class VideoLiveSettings(
    @SerializedName("can_rewind")
    val canRewind: BaseBoolInt? = null,
    @SerializedName("is_endless")
    val isEndless: BaseBoolInt? = null,
    @SerializedName("max_duration")
    val maxDuration: Int? = null
) : Parcelable
