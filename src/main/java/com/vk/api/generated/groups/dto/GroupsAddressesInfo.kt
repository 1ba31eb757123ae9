package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param isEnabled whether group addresses are enabled
 */
@Parcelize
data class GroupsAddressesInfo(
    @SerializedName("is_enabled")
    val isEnabled: Boolean,
    @SerializedName("main_address_id")
    val mainAddressId: Int? = null
) : Parcelable
