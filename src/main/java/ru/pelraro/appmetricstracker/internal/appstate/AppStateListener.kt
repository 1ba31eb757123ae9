package ru.pelraro.appmetricstracker.internal.appstate

/**
 * Hears the app-wide states AppStateManager dispatches: attached to the application, app init
 * done, and the moves between foreground and background.
 */
internal interface AppStateListener {
    fun onAttached()

    fun onAppInit()

    fun onForeground()

    fun onBackground()
}
