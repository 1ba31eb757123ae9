package com.vk.superapp.api.dto.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The badge an app shows in the catalog and menu: a promo text, a "new" label, a dot or a counter, and
 * whether the app is among the user's favourites.
 */
@Parcelize
data class BadgeInfo(
    val promo: String,
    val isNew: Boolean,
    val hasDot: Boolean,
    val counter: Int,
    val isFavourite: Boolean
) : Parcelable
