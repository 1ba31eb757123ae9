package ru.pelraro.portal.app.adapter

import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment

import ru.pelraro.portal.app.adapter.notifications.AppNotifications

/**
 * A portal app shown as a tab of the portal: its title and icon in the tab bar, the fragment the
 * tab holds, and the notifications it sends (none unless the app says so).
 */
abstract class TabAppAdapter : AppAdapter {

    abstract val title: CharSequence

    abstract val icon: Drawable?

    open val notifications: AppNotifications = AppNotifications(emptyList(), emptyList())

    /** A new fragment with the app's screen; the portal host calls it when the tab is first shown. */
    abstract fun createFragment(): Fragment
}
