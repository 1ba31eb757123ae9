package ru.pelraro.march.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A view model that outlives its screen and talks to the screen's current view through ui flows:
 * each flow declared with uiState/uiEvent is collected while a view is attached, and its values
 * are handed to that view. P is what the screen passes on obtaining it; onCreate gets it once.
 */
abstract class BaseViewModel<V, P> : ViewModel() {

    private val uiFlows = mutableListOf<Pair<Flow<Any?>, Function2<Any?, Any?, Unit>>>()
    private var consumerJob: Job? = null
    private var created = false

    /** Called once, on the first attach, with the params of that obtain. */
    protected open fun onCreate(params: P) {}

    /** A state: the view gets the current value on attach and every change after it. */
    protected fun <T> uiState(initial: T, onValue: (V, T) -> Unit): MutableStateFlow<T> {
        val flow = MutableStateFlow(initial)
        register(flow, onValue)
        return flow
    }

    /** An event: each value set is given once, to the view attached at that moment. */
    protected fun <T> uiEvent(onValue: (V, T) -> Unit): MutableStateFlow<T> {
        val flow = MutableEventFlow<T>()
        register(flow, onValue)
        return flow
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> register(flow: Flow<T>, onValue: (V, T) -> Unit) {
        uiFlows.add(Pair(flow as Flow<Any?>, { view: Any?, value: Any? ->
            if (view != null) onValue(view as V, value as T)
        }))
    }

    internal fun attach(consumer: UiFlowConsumer<V>, params: P) {
        if (!created) {
            created = true
            onCreate(params)
        }
        // A newer view replaces the previous one: its collection is stopped first.
        consumerJob?.cancel()
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            for ((flow, callback) in uiFlows) {
                launch { collectUiFlow(flow, callback, consumer) }
            }
        }
        consumerJob = job
        consumer.onDetach { job.cancel() }
        consumer.onStarted { job.start() }
    }
}
