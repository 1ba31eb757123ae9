/*
 * Carries four required, Gson-mapped values (base URL, key, Int timestamp and queue id) as one
 * Parcelable object.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppQueueSubscriptionInfo(
    @SerializedName("base_url")
    val baseUrl: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("timestamp")
    val timestamp: Int,
    @SerializedName("queue_id")
    val queueId: String
) : Parcelable
