package ru.pelraro.portal.app.adapter.routing

import android.app.PendingIntent
import android.net.Uri

/**
 * A route of the portal router that takes the links whose authority is its route name
 * ("portal://<route name>?..."), and can also give a PendingIntent that opens such a link later.
 */
abstract class BaseRouterComponent : Router.Route {

    abstract fun getRouteName(): String

    abstract fun getPendingIntent(uri: Uri): PendingIntent?

    abstract fun open(uri: Uri)

    override fun navigate(uri: Uri, from: RoutedFrom): Boolean {
        if (uri.authority != getRouteName()) {
            return false
        }
        open(uri)
        return true
    }
}
