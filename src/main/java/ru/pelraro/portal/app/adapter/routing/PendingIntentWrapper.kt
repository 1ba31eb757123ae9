package ru.pelraro.portal.app.adapter.routing

import android.app.PendingIntent

/**
 * A pending action that is a ready PendingIntent.
 */
class PendingIntentWrapper(private val pendingIntent: PendingIntent) : PendingAction {
    fun b(): PendingIntent = pendingIntent
}
