package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Fields account.getInfo may return; value is the wire name. Only the constants callers name are
 * listed.
 */
@Parcelize
enum class AccountGetInfoFields(val value: String) : Parcelable {
    @SerializedName("country")
    COUNTRY("country");
}
