/*
 * Carries a list of SuperAppAnimation items plus an integer ttl, read by Gson and made Parcelable
 * by @Parcelize.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppGetAnimationsResponse(
    @SerializedName("items")
    val items: List<SuperAppAnimation>,
    @SerializedName("ttl")
    val ttl: Int,
) : Parcelable
