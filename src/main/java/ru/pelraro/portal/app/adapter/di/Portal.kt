package ru.pelraro.portal.app.adapter.di

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.routing.Router

/**
 * The portal's shared parts: the components its apps provide, found by class, and the router of
 * portal links.
 */
object Portal {

    /** Components provided by the portal's apps; one a class. */
    class Components {
        private val components = ConcurrentHashMap<Class<*>, Any>()

        fun <T : Any> register(componentClass: Class<T>, component: T) {
            components[componentClass] = component
        }

        /** The component registered under the class; null when no app provides it. */
        fun <T : Any> get(componentClass: Class<T>): T? = components[componentClass]?.let(componentClass::cast)

        /** The component registered under the class; throws when no app provides it. */
        fun <T : Any> getComponent(componentClass: Class<T>): T =
                get(componentClass) ?: throw IllegalStateException("No component ${componentClass.name} in the portal")
    }

    @JvmField
    val get = Components()

    private val scopes = ConcurrentHashMap<String, Components>()

    /** The components of a named scope (such as "PortalApp"), created on first use. */
    @JvmStatic
    fun getScope(name: String): Components = scopes.getOrPut(name) { Components() }

    private val router = Router()

    @JvmStatic
    fun router(): Router = router

    /** The notification settings of the portal's apps, set up once by the portal kit. */
    object Notifications {
        @Volatile
        private var settings: PortalNotificationsSettings? = null

        @JvmStatic
        fun init(settings: PortalNotificationsSettings) {
            this.settings = settings
        }

        @JvmStatic
        fun getSettings(): PortalNotificationsSettings =
                settings ?: throw IllegalStateException("Portal notifications are not set up")
    }
}
