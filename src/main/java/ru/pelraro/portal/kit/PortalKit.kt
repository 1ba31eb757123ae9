package ru.pelraro.portal.kit

import android.content.Context

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings

/**
 * The portal kit: the apps registered as tabs of the portal, in the order of registration, and
 * the portal-wide parts it sets up (the apps' notification settings).
 */
class PortalKit private constructor(context: Context) {

    private val apps = LinkedHashMap<String, TabAppAdapter>()

    init {
        Portal.Notifications.init(PortalNotificationsSettings(context))
    }

    /** Adds an app as a tab; an app registered again under the same id replaces the old one. */
    fun register(app: TabAppAdapter): PortalKit {
        synchronized(apps) {
            apps[app.appId] = app
        }
        return this
    }

    /** The tab apps by id, in the order of registration. */
    fun getApps(): Map<String, TabAppAdapter> = synchronized(apps) { LinkedHashMap(apps) }

    fun getRegisteredApps(): Map<String, TabAppAdapter> = getApps()

    companion object {
        @Volatile
        private var instance: PortalKit? = null

        /** Sets the kit up once for the application; later calls return the same kit. */
        @JvmStatic
        fun init(context: Context): PortalKit = synchronized(this) {
            instance ?: PortalKit(context.applicationContext).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): PortalKit = instance ?: throw IllegalStateException("PortalKit is not set up")
    }
}
