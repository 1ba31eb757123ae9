/*
 * Tracks whether the app is in the foreground or background by counting resumed activities through
 * the lifecycle callbacks that attach registers, and passes every activity callback on to the
 * screen-state listeners. App-state listeners get onAttached when attach runs, onAppInit when
 * notifyAppInit is called, and onForeground or onBackground when the state changes. Listeners
 * added after those calls do not get them again. The inner observer and the dispatch methods share
 * the resumed count and the background flag.
 */
package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

internal class AppStateManager {

    private val appStateListeners = mutableListOf<AppStateListener>()
    /**
     * A copy-on-write list lets the observer iterate it while listeners are added or removed
     * without a concurrent modification error.
     */
    private val screenStateListeners = CopyOnWriteArrayList<ScreenStateListener>()

    private val lifecycleObserver = LifecycleObserver()

    /**
     * Counts activities that are between resumed and paused: onActivityResumed raises it and
     * onActivityPaused lowers it.
     */
    private var resumedCount = 0

    /**
     * Starts false, so the first resume sends no foreground event. Only a background dispatch sets
     * it to true.
     */
    private var inBackground = false

    fun addAppStateListener(listener: AppStateListener) {
        synchronized(this) {
            appStateListeners.add(listener)
        }
    }

    fun addScreenStateListener(listener: ScreenStateListener) {
        synchronized(this) {
            screenStateListeners.add(listener)
        }
    }

    fun isInBackground() = inBackground

    fun attach(app: Application) {
        app.registerActivityLifecycleCallbacks(lifecycleObserver)
        appStateListeners.forEach(AppStateListener::onAttached)
    }

    fun notifyAppInit() {
        appStateListeners.forEach(AppStateListener::onAppInit)
    }

    fun removeScreenStateListener(monitor: ScreenStateListener) {
        synchronized(this) {
            screenStateListeners.remove(monitor)
        }
    }

    inner class LifecycleObserver : Application.ActivityLifecycleCallbacks {

        private fun hasResumedActivities() = resumedCount > 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            screenStateListeners.forEach { listener ->
                listener.onActivityCreated(activity, savedInstanceState)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            screenStateListeners.forEach { listener ->
                listener.onActivityDestroyed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            resumedCount--
            screenStateListeners.forEach { listener ->
                listener.onActivityPaused(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumedCount++
            if (isInBackground() && hasResumedActivities()) {
                dispatchForeground()
            }
            screenStateListeners.forEach { listener ->
                listener.onActivityResumed(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            screenStateListeners.forEach { listener ->
                listener.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            screenStateListeners.forEach { listener ->
                listener.onActivityStarted(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Runs after the paused callback has already decremented the count, so a zero count
            // here, outside a configuration change, means no activity is on screen and the app
            // has gone to the background.
            if (!hasResumedActivities() && !activity.isChangingConfigurations) {
                dispatchBackground()
            }
            screenStateListeners.forEach { listener ->
                listener.onActivityStopped(activity)
            }
        }
    }

    private fun dispatchForeground() {
        inBackground = false
        appStateListeners.forEach(AppStateListener::onForeground)
    }

    private fun dispatchBackground() {
        inBackground = true
        appStateListeners.forEach(AppStateListener::onBackground)
    }
}
