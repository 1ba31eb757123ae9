package com.vk.core.util

/**
 * A value that may be absent, for streams that can't carry null (an RxJava Single can't emit null).
 */
class Optional<T> private constructor(val value: T?) {

    fun hasValue(): Boolean = value != null

    override fun equals(other: Any?): Boolean = other is Optional<*> && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Optional($value)"

    companion object {
        /** [value], absent when null. */
        @JvmStatic
        fun <T> of(value: T?): Optional<T> = Optional(value)

        @JvmStatic
        fun <T> empty(): Optional<T> = Optional(null)
    }
}
