package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import kotlinx.parcelize.Parcelize

/** A stack of user photos with the line that describes them. */
@Parcelize
data class UserStack(
    val description: String?,
    val items: List<ProfileItem>
) : Parcelable
