/*
 * Forwards each emitted value to the callback together with the consumer's view at that moment.
 */
package ru.pelraro.march.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class UiFlowConsumerCollector(
    private val callback: Function2<Any?, Any?, Unit>,
    private val consumer: UiFlowConsumer<*>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        callback(consumer.view, value)
    }
}
