/*
 * Keeps one keyboard observer per parent ViewGroup, each switching its layout between a
 * keyboard-open and a keyboard-closed configuration. A screen registers its parent and two config
 * callbacks when its view is created, which subscribes a new observer to KeyboardController. A
 * config change reapplies whichever callback matches the controller's current keyboard state.
 * Destruction unsubscribes the observer and drops its entry.
 */
package com.vk.auth

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.vk.auth.utils.KeyboardController

object AlignmentHelper {

    /**
     * Holds the two config callbacks; it animates the keyboard changes that KeyboardController
     * reports.
     */
    class KeyboardObserver(
        private val parent: ViewGroup,
        val withKeyboardConfig: (newHeight: Int) -> Unit,
        val withoutKeyboardConfig: () -> Unit
    ) : KeyboardController.Observer {

        override fun onKeyboardOpened(height: Int) {
            val transitionSet = TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
                interpolator = DecelerateInterpolator()
                duration = 300
            }
            // The delayed transition has to start before the callback changes the views, so that
            // those changes are captured and animated rather than applied at once.
            TransitionManager.beginDelayedTransition(parent, transitionSet)
            withKeyboardConfig(height)
            parent.requestLayout()
        }

        override fun onKeyboardClosed() {
            // Uses the default transition, not the 300 ms fade-plus-bounds set used on opening.
            TransitionManager.beginDelayedTransition(parent)
            withoutKeyboardConfig()
            parent.requestLayout()
        }
    }

    /**
     * Keyed by parent, so registering the same parent again replaces its map entry.
     */
    private val observers = mutableMapOf<ViewGroup, KeyboardObserver>()

    fun onViewWithKeyboardCreated(
        parent: ViewGroup,
        withKeyboardConfig: (newHeight: Int) -> Unit,
        withoutKeyboardConfig: () -> Unit
    ) {
        val observer = KeyboardObserver(parent, withKeyboardConfig, withoutKeyboardConfig)
        observers[parent] = observer
        KeyboardController.addObserver(observer)
    }

    fun onViewWithKeyboardConfigChanged(parent: ViewGroup) {
        if (KeyboardController.isKeyboardOpened) {
            // Reapplies the config directly with no transition; an unregistered parent is ignored.
            observers[parent]?.withKeyboardConfig?.invoke(KeyboardController.keyboardHeight)
        } else {
            observers[parent]?.withoutKeyboardConfig?.invoke()
        }
    }

    fun onViewWithKeyboardDestroyed(parent: ViewGroup) {
        observers[parent]?.let { observer ->
            KeyboardController.removeObserver(observer)
        }
        observers.remove(parent)
    }
}
