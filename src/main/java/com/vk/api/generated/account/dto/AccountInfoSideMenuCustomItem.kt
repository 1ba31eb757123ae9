/*
 * Data class describing one custom side menu item, read from JSON through Gson serialized names
 * and passed as a Parcelable.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseLinkButtonAction

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable with a null default, so an item may lack its icon, title or action.
 */
@Parcelize
data class AccountInfoSideMenuCustomItem(
    @SerializedName("icon")
    val icon: AccountInfoSideMenuCustomItemIcon? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("action")
    val action: BaseLinkButtonAction? = null
) : Parcelable
