package com.vk.superapp.browser.ui.menu

import android.content.Context

/**
 * The menu of a mini app's screen: what it offers for the app (favorite, profile button, badges,
 * notifications, recommendation), the actions the page disabled, and the menu's sheet itself.
 */
interface VkBrowserMenu {

    /** Shows the menu in [context] under the fragment tag [tag], in [theme] or the default theme when null. */
    fun show(context: Context, tag: String, theme: Int?)

    fun dismiss()

    /** The actions the page asked to leave out, or null when it asked nothing. */
    fun getFilters(): List<String>?

    fun setFilters(filters: List<String>?)

    fun isAddedToProfile(): Boolean

    fun setAddedToProfile(isButtonAdded: Boolean)

    /** Null while the app does not say whether badges can be allowed. */
    fun isBadgesAllowed(): Boolean?

    fun setBadgesAllowed(isBadgesAllowed: Boolean?)

    fun isFavorite(): Boolean

    fun setFavorite(isFavorite: Boolean)

    fun isNotificationsAllowed(): Boolean

    fun setNotificationsAllowed(isNotificationsAllowed: Boolean)

    fun isRecommended(): Boolean

    fun setRecommended(isRecommendationAllowed: Boolean)
}
