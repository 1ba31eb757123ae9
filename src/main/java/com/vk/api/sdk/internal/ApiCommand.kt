package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/**
 * A piece of work on the API (one or more calls) run with a manager; execute blocks, so it is
 * called off the main thread.
 */
abstract class ApiCommand<T> {
    fun execute(manager: VKApiManager): T = onExecute(manager)

    protected abstract fun onExecute(manager: VKApiManager): T
}
