/*
 * Collects the flow, suspending until it ends, and passes every value with the consumer's view to
 * the callback.
 */
package ru.pelraro.march.viewmodel

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow

@OptIn(InternalCoroutinesApi::class)
internal suspend fun collectUiFlow(
    stateFlow: Flow<Any?>,
    callback: Function2<Any?, Any?, Unit>,
    consumer: UiFlowConsumer<*>
) {
    stateFlow.collect(UiFlowConsumerCollector(callback, consumer))
}
