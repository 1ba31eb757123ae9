package ru.pelraro.portal.app.adapter.di

import java.util.concurrent.ConcurrentHashMap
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
    }

    @JvmField
    val get = Components()

    private val router = Router()

    @JvmStatic
    fun router(): Router = router
}
