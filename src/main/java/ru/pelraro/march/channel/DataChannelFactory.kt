package ru.pelraro.march.channel

interface DataChannelFactory {

    /**
     * A channel that delivers every posted value.
     */
    fun <T> createChannel(): DataChannel<T>

    /**
     * A channel that keeps the latest state, gives it to each new observer, and skips a posted
     * state the comparator finds the same as the current one.
     */
    fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T>
}
