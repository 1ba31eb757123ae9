package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.menu.BadgeInfo
import kotlinx.parcelize.Parcelize

/**
 * An app as a section of the apps catalog shows it: the app, the url it opens at, its subtitle and
 * badge, the friends who use it and the track code of its section.
 */
@Parcelize
data class SectionAppItem(
    val app: WebApiApplication,
    val webViewUrl: String,
    val subtitle: String?,
    val badgeText: String?,
    val sectionTrackCode: String,
    val badgeColor: Int?,
    val userStack: UserStack? = null,
    val badgeInfo: BadgeInfo? = null
) : Parcelable
