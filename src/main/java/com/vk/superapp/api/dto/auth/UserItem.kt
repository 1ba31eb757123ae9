package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A profile offered for sign-in, as the API side knows it: the auth screens turn it into the
 * carousel's com.vk.auth.ui.carousel.UserItem (ChooseProfileMapper.convert maps the type).
 */
@Parcelize
data class UserItem(
    val userId: UserId,
    val exchangeToken: String,
    val name: String,
    val avatar: String?,
    val notificationsCount: Int,
    val profileType: AccountProfileType
) : Parcelable
