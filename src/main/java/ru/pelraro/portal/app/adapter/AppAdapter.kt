package ru.pelraro.portal.app.adapter

/**
 * An app of the portal, known by its id.
 */
interface AppAdapter {
    val appId: String
}
