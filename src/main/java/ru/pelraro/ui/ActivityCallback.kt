package ru.pelraro.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import java.lang.ref.WeakReference

/**
 * The mail's main screen (the portal or the slide stack) as the rest of the app reaches it: the
 * screen registers itself in onCreate and is forgotten when it is destroyed. It is held weakly,
 * so it is never kept alive from here.
 */
class ActivityCallback private constructor() {

    companion object {

        @Volatile
        private var mainScreen: WeakReference<FragmentActivity>? = null

        fun register(activity: FragmentActivity) {
            mainScreen = WeakReference(activity)
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && mainScreen?.get() === activity) {
                    mainScreen = null
                }
            })
        }
    }
}
