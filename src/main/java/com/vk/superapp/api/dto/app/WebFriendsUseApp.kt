package com.vk.superapp.api.dto.app

import android.os.Parcelable
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import kotlinx.parcelize.Parcelize

/** The friends who use an app, with the line that describes them. */
@Parcelize
data class WebFriendsUseApp(
    val description: String?,
    val items: List<ProfileItem>
) : Parcelable
