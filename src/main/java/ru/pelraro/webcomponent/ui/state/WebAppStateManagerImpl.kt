/*
 * Calls startCallback whenever the page is both marked ready and started, whichever of the two
 * happens last. Every onStop calls stopCallback.
 */
package ru.pelraro.webcomponent.ui.state

internal class WebAppStateManagerImpl(
    private var startCallback: (() -> Unit)? = null,
    private var stopCallback: (() -> Unit)? = null
) : WebAppStateManager {

    private var state: State = State.STOPPED

    private var ready: Boolean = false

    private fun setState(newState: State) {
        if (newState != state) {
            state = newState
        }
    }

    private fun notifyIfStarted() {
        // The ready flag is never cleared, so after stop and start the callback fires again on
        // onStart alone.
        if (state.isAtLeast(State.STARTED) && ready) {
            startCallback?.invoke()
        }
    }

    override fun markReady() {
        ready = true
        notifyIfStarted()
    }

    override fun onStart() {
        setState(State.STARTED)
        notifyIfStarted()
    }

    override fun onStop() {
        setState(State.STOPPED)
        stopCallback?.invoke()
    }

    private enum class State {
        STOPPED,
        STARTED;

        /**
         * This comparison relies on declaration order: STARTED (ordinal 1) is at least STOPPED
         * (ordinal 0).
         */
        fun isAtLeast(state: State) = compareTo(state) >= 0
    }
}
