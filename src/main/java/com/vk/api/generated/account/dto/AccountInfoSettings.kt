/*
 * Data class holding one account settings section, read from JSON by Gson through the serialized
 * names and passed between Android components as a Parcelable.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Only value is optional, null by default; available, forced and name must be supplied.
 */
@Parcelize
data class AccountInfoSettings(
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("forced")
    val forced: Boolean,
    @SerializedName("name")
    val name: AccountInfoSettingsName,
    /**
     * Current section settings value
     */
    @SerializedName("value")
    val value: String? = null
) : Parcelable
