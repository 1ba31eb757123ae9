/*
 * Carries a phone's id and number as returned in JSON, both required, and passable as an Android
 * Parcelable.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityPhoneResponse(
    /**
     * ID of the phone
     */
    @SerializedName("id")
    val id: Int,
    /**
     * Phone number
     */
    @SerializedName("phone")
    val phone: String,
) : Parcelable
