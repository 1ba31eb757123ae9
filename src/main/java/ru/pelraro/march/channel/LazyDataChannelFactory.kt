package ru.pelraro.march.channel

/**
 * Hands out channels before the real factory is known; each channel is made by the real factory
 * on its first use, which must come after [setFactory].
 */
class LazyDataChannelFactory : DataChannelFactory {

    private var factory: DataChannelFactory? = null

    fun setFactory(factory: DataChannelFactory) {
        this.factory = factory
    }

    private fun requireFactory(): DataChannelFactory =
        factory ?: throw IllegalStateException("Channel used before its factory was set")

    override fun <T> createChannel(): DataChannel<T> = LazyChannel { requireFactory().createChannel() }

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> =
        LazyChannel { requireFactory().createStateChannel(comparator) }

    private class LazyChannel<T>(create: () -> DataChannel<T>) : DataChannel<T> {
        private val channel by lazy(create)

        override fun post(value: T) = channel.post(value)

        override fun observe(observer: DataChannel.Observer<T>) = channel.observe(observer)
    }
}
