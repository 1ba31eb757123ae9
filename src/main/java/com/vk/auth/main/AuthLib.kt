package com.vk.auth.main

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the callbacks that hear how the auth flows end.
 */
object AuthLib {

    private val callbacks = CopyOnWriteArrayList<VkClientAuthCallback>()

    /** The setup of the auth flows; reading it before it is set throws. */
    lateinit var authConfig: AuthConfig

    fun addAuthCallback(callback: VkClientAuthCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeAuthCallback(callback: VkClientAuthCallback) {
        callbacks.remove(callback)
    }

    /** Calls [action] for each callback; callbacks may remove themselves while it runs. */
    fun forEachCallback(action: (VkClientAuthCallback) -> Unit) {
        callbacks.forEach(action)
    }
}
