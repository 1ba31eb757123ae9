package ru.pelraro.appmetricstracker.api

/**
 * Runs the listeners added here once the app's init is done.
 */
interface AppInitDispatcher {
    fun addOnInitListener(listener: () -> Unit)
}
