package ru.pelraro.march.channel

/**
 * Tells whether a new state is the same as the current one, so it need not be delivered again.
 */
fun interface StateComparator<T> {
    fun isSame(current: T, new: T): Boolean
}
