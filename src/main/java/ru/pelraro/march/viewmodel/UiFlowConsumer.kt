package ru.pelraro.march.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds the view a view model's ui flows are delivered to, for the life of its owner: when the
 * owner is destroyed the view is dropped and the collection bound to it is stopped. Values reach
 * the view from the owner's start on (a screen obtains its view model before its views exist).
 */
class UiFlowConsumer<V>(view: V, lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {

    var view: V? = view
        private set

    private val detachActions = mutableListOf<() -> Unit>()

    private val startActions = mutableListOf<() -> Unit>()

    private val lifecycle = lifecycleOwner.lifecycle

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    internal fun onDetach(action: () -> Unit) {
        if (view == null) action() else detachActions.add(action)
    }

    internal fun onStarted(action: () -> Unit) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) action() else startActions.add(action)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            startActions.forEach { it() }
            startActions.clear()
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            view = null
            detachActions.forEach { it() }
            detachActions.clear()
        }
    }
}
