/*
 * Wraps optional story update settings, read by Gson and parcelable.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * updateSettings defaults to null.
 */
@Parcelize
data class AccountInfoStories(
    @SerializedName("update_settings")
    val updateSettings: AccountInfoExpDecayUpdateSettings? = null
) : Parcelable
