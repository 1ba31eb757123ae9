package com.vk.api.generated.restore.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Where and by whom the instant sign-in being confirmed was asked for.
 */
@Parcelize
data class RestoreGetInstantAuthByNotifyInfoResponse(
    @SerializedName("device")
    val device: String? = null,
    @SerializedName("time_created_at")
    val timeCreatedAt: Int? = null,
    @SerializedName("place")
    val place: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("photo")
    val photo: String? = null,
    @SerializedName("city")
    val city: String? = null
) : Parcelable
