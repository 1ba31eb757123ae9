package ru.pelraro.portal.app.adapter.routing

import android.content.Intent

/**
 * Where a link or notification leads: the intent that carries it out, and whether it needs the
 * app's screen.
 */
sealed class RoutingResult(val intent: Intent) {

    /** Done in the background, no screen opens. */
    class Execute(intent: Intent) : RoutingResult(intent)

    /** Done once the app's screen is open. */
    class ExecuteWhenOpen(intent: Intent) : RoutingResult(intent)

    /** Opens the app's screen, then is done there. */
    class OpenAndExecute(intent: Intent) : RoutingResult(intent)

    /** Opens a screen. */
    class OpenUI(intent: Intent) : RoutingResult(intent)
}
