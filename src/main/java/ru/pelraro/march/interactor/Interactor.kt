/*
 * Base for logic objects that hand out data channels and run coroutine work. Channels come from a
 * LazyDataChannelFactory, which setChannelFactory passes a real factory to. execute launches
 * blocks in scope, which starts with an empty context until the holder replaces it.
 */
package ru.pelraro.march.interactor

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.DataChannelFactory
import ru.pelraro.march.channel.LazyDataChannelFactory
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

abstract class Interactor {

    private val channelFactory = LazyDataChannelFactory()

    fun <T> stateChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T> {
        return channelFactory.createStateChannel(comparator)
    }

    fun setChannelFactory(factory: DataChannelFactory) {
        channelFactory.setFactory(factory)
    }

    fun <T> createChannel() : DataChannel<T> {
        return channelFactory.createChannel()
    }

    var scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    open fun onCreate() {}

    open fun onDestroy() {}

    /**
     * The scope is read at call time, so blocks launched before it is replaced run in the
     * empty-context scope.
     */
    fun execute(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(block = block)
    }
}
