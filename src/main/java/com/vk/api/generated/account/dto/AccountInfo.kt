package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The answer of account.getInfo; holds the fields AccountGetInfoFields can ask for.
 */
@Parcelize
data class AccountInfo(
    /** Two-letter country code of the account. */
    @SerializedName("country")
    val country: String? = null
) : Parcelable
