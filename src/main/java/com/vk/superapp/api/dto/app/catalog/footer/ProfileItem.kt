package com.vk.superapp.api.dto.app.catalog.footer

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize

/** One profile in a stack of users: its id (-1 when unknown) and its photo. */
@Parcelize
data class ProfileItem(
    val id: Long,
    val image: WebImage
) : Parcelable
