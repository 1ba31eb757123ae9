package ru.pelraro.portal.app.adapter.notifications.settings

import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.portal.kit.PortalKit

/**
 * Whether each portal app may notify: the user's switch in the app (kept here, on by default)
 * and the system's (app notifications and the app's channel). The tags of an app are switched
 * one by one, also on by default.
 */
class PortalNotificationsSettings(context: Context) {

    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences("portal_notifications_settings", Context.MODE_PRIVATE)

    /** The switch in the app. */
    fun isEnabled(appId: String): Boolean = preferences.getBoolean(KEY_ENABLED + appId, true)

    fun setEnabled(appId: String, enabled: Boolean) {
        preferences.edit().putBoolean(KEY_ENABLED + appId, enabled).apply()
    }

    /** The id of the app's notification channel. */
    fun getChannelId(appId: String): String = CHANNEL_PREFIX + appId

    /** The system lets the app's notifications through: app notifications on, channel not blocked. */
    fun isChannelEnabled(appId: String): Boolean {
        if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = appContext.getSystemService(NotificationManager::class.java)
            val channel = manager?.getNotificationChannel(getChannelId(appId))
            if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) {
                return false
            }
        }
        return true
    }

    fun isAppEnabled(appId: String): Boolean = isEnabled(appId) && isChannelEnabled(appId)

    /** The app's notifications reach the user. */
    fun isNotificationsEnabled(appId: String): Boolean = isAppEnabled(appId)

    /** Turned off in the app only. */
    fun isDisabledLocally(appId: String): Boolean = !isEnabled(appId) && isChannelEnabled(appId)

    /** Turned off in the system only. */
    fun isDisabledInSystem(appId: String): Boolean = isEnabled(appId) && !isChannelEnabled(appId)

    /** The app is in the portal and sends notifications (it has channels or tags). */
    fun isSupported(appId: String): Boolean {
        val notifications = PortalKit.getInstance().getApps()[appId]?.notifications ?: return false
        return notifications.channels.isNotEmpty() || notifications.tags.isNotEmpty()
    }

    fun isNotificationsSupported(appId: String): Boolean = isSupported(appId)

    fun isTagEnabled(appId: String, tag: Tag): Boolean =
            preferences.getBoolean(tagKey(appId, tag), true)

    fun setTagEnabled(appId: String, tag: Tag, enabled: Boolean) {
        preferences.edit().putBoolean(tagKey(appId, tag), enabled).apply()
    }

    /** The app's tags the user left on. */
    fun getEnabledTags(appId: String): Set<Tag> {
        val tags = PortalKit.getInstance().getApps()[appId]?.notifications?.tags ?: return emptySet()
        return tags.filterTo(LinkedHashSet()) { isTagEnabled(appId, it) }
    }

    private fun tagKey(appId: String, tag: Tag) = KEY_TAG + appId + "_" + tag.idForPusher

    private companion object {
        const val KEY_ENABLED = "enabled_"
        const val KEY_TAG = "tag_"
        const val CHANNEL_PREFIX = "portal_app_"
    }
}
