package ru.pelraro.portal.app.adapter.routing

/**
 * Where a navigation started ([source], e.g. "deeplink"), and whether the link came from outside
 * the app.
 */
data class RoutedFrom(
    val source: String,
    val fromOutside: Boolean
)
