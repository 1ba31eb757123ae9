package ru.pelraro.portal.app.adapter.routing

import android.net.Uri
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Opens portal links: each app of the portal registers a route for the links it handles; a link
 * no route takes is dropped.
 */
class Router {

    fun interface Route {
        /** @return true when this route took the link */
        fun navigate(uri: Uri, from: RoutedFrom): Boolean
    }

    private val routes = CopyOnWriteArrayList<Route>()

    fun addRoute(route: Route) {
        routes.addIfAbsent(route)
    }

    fun removeRoute(route: Route) {
        routes.remove(route)
    }

    /** @return true when a route took the link */
    fun navigate(uri: Uri, from: RoutedFrom): Boolean = routes.any { it.navigate(uri, from) }
}
