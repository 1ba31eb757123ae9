/*
 * Maps a JSON payments navigation object by Gson names; is_enabled is required in Kotlin, while
 * card digits and type default to null.
 */
package com.vk.api.generated.vkpay.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VkpayPaymentsNavigationInfo(
    @SerializedName("is_enabled")
    val isEnabled: Boolean,
    @SerializedName("card_digits")
    val cardDigits: String? = null,
    @SerializedName("type")
    val type: String? = null
) : Parcelable
