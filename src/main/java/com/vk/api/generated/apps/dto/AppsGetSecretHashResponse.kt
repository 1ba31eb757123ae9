/*
 * Gson result holding appId, ts and sign; only requestId is nullable and defaults to null, and
 * Parcelize writes all four fields to parcels.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGetSecretHashResponse(
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("ts")
    val ts: Int,
    @SerializedName("sign")
    val sign: String,
    /**
     * Request identifier
     */
    @SerializedName("request_id")
    val requestId: String? = null
) : Parcelable
