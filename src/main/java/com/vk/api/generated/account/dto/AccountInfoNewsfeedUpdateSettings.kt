/*
 * Pairs an optional nested update-settings object with an optional integer, both mapped by Gson.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both fields default to null, so the no-argument constructor call is valid.
 */
@Parcelize
public data class AccountInfoNewsfeedUpdateSettings(
    @SerializedName("update_settings")
    public val updateSettings: AccountInfoExpDecayUpdateSettings? = null,
    @SerializedName("inactive_time_to_reset")
    public val inactiveTimeToReset: Int? = null,
) : Parcelable
