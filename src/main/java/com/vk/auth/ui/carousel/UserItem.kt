package com.vk.auth.ui.carousel

import android.os.Parcelable
import com.vk.auth.main.UsersStore
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * An account in the carousel of the sign-in screens: who it is, the token to sign in with it,
 * and its count of unread notifications (-1 when unknown).
 */
@Parcelize
data class UserItem(
    val userId: UserId,
    val exchangeToken: String,
    val name: String,
    val avatar: String?,
    val notificationsCount: Int,
    val profileType: UsersStore.UserEntry.ProfileType
) : Parcelable
