/*
 * A parcelable Gson-mapped value that holds one required boolean, read from the JSON key
 * enable_button.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AccountInfoCacheNewsfeedSmartFeedMergeAppend(
    @SerializedName("enable_button")
    public val enableButton: Boolean,
) : Parcelable
