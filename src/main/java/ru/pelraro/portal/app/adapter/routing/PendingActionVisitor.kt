package ru.pelraro.portal.app.adapter.routing

import android.app.PendingIntent

/**
 * Turns each kind of pending action into the PendingIntent that starts it; null when it cannot.
 */
interface PendingActionVisitor {
    fun visit(action: PendingIntentWrapper): PendingIntent?

    fun visit(action: SinglePendingAction): PendingIntent?
}
