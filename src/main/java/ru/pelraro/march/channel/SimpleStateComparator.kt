package ru.pelraro.march.channel

/**
 * States are the same when they are equal.
 */
class SimpleStateComparator<T> : StateComparator<T> {
    override fun isSame(current: T, new: T): Boolean = current == new
}
