/*
 * Declares one callback per activity lifecycle stage, with the same signatures as Android's
 * activity lifecycle callbacks.
 */
package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Activity
import android.os.Bundle

/**
 * Hears the activity lifecycle AppStateManager forwards from the application's callbacks.
 */
internal interface ScreenStateListener {
    /**
     * savedInstanceState is null on a fresh start and set when the activity is recreated.
     */
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    fun onActivityStarted(activity: Activity)

    fun onActivityResumed(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityStopped(activity: Activity)

    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle)

    fun onActivityDestroyed(activity: Activity)
}
