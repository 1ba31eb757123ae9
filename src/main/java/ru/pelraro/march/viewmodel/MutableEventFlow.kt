package ru.pelraro.march.viewmodel

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// State flow that delivers a value set through `value` only once, to the first collector that receives it
@Suppress("UNCHECKED_CAST")
internal class MutableEventFlow<T> : MutableStateFlow<T> {

    /**
     * Starts at null and goes back to null once a value is given, so reading value then throws on
     * the !! check.
     */
    private val delegate = MutableStateFlow<Any?>(null)

    private val unposted = AtomicBoolean(false)

    override var value: T
        set(value) {
            // The flag is raised before the value is stored, so a collector woken by the new value
            // sees it as unposted.
            unposted.set(true)
            delegate.value = value
        }
        get() = delegate.value!! as T

    /**
     * emit, tryEmit and compareAndSet skip the flag, so values sent through them are not delivered
     * to collectors.
     */
    override suspend fun emit(value: T) = delegate.emit(value)

    override fun compareAndSet(expect: T, update: T): Boolean {
        return delegate.compareAndSet(expect, update)
    }

    override val replayCache: List<T>
        get() = delegate.replayCache as List<T>

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        delegate.resetReplayCache()
    }

    override fun tryEmit(value: T): Boolean {
        return delegate.tryEmit(value)
    }

    override val subscriptionCount: StateFlow<Int> = delegate.subscriptionCount

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        return delegate.collect(EventFlowCollector(collector, unposted, delegate) as FlowCollector<Any?>)
    }

    internal class EventFlowCollector<T>(
        private val baseFlowCollector: FlowCollector<T>,
        private val unpostedValue: AtomicBoolean,
        private val state: MutableStateFlow<Any?>,
    ) : FlowCollector<T> {

        /**
         * Every collector shares one flag; after the first collector clears it, others skip that
         * value until the next set. The state is cleared first, so the same value set again is a
         * change that reaches the collectors.
         */
        override suspend fun emit(value: T) {
            state.compareAndSet(value, null)
            if (unpostedValue.compareAndSet(true, false)) {
                baseFlowCollector.emit(value)
            }
        }

    }

}
