/*
 * Wraps the VK SDK host so that a host set here is saved and restored when the class is next
 * created. Listeners are told of each change, and a newly added listener is called at once with
 * the current host.
 */
package com.vk.superapp.api.host

import android.content.Context
import com.vk.api.sdk.VKHost

internal class SuperappVkHost(context: Context) {

    private val storage = SuperappVkHostStorage()
    private val listeners = arrayListOf<(newHost: String) -> Unit>()

    init {
        storage.init(context)
        val savedHost = storage.load()
        if (savedHost != null) {
            VKHost.setHost(savedHost)
        }
    }

    fun addChangeListener(listener: (newHost: String) -> Unit) {
        listeners += listener
        listener(get())
    }

    fun get(): String {
        return VKHost.getHost()
    }

    fun removeChangeListener(listener: (newHost: String) -> Unit) {
        listeners -= listener
    }

    fun set(host: String) {
        VKHost.setHost(host)
        storage.save(host)

        listeners.forEach { it(host) }
    }

}
