package com.vk.core.util

/**
 * A lazy value for objects used from one thread only: no synchronization.
 */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
