package ru.pelraro.portal.app.adapter.routing

import android.app.PendingIntent

/**
 * A pending action that is a ready PendingIntent.
 */
class PendingIntentWrapper(val pendingIntent: PendingIntent) : PendingAction
