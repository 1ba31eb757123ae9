/*
 * Pairs request bodies that arrive on another thread with requests waiting for them, all under one
 * shared lock. A request id is registered first, asyncPutBody stores the body and content type
 * under that id, and awaitPopBody blocks until the body appears or time runs out.
 */
package com.vk.superapp.browser.internal.utils.proxy

import com.vk.superapp.bridges.js.proxy.JsProxyDataHolder
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Holds request bodies that arrive asynchronously until the registered request picks them up.
 */
internal class WebAjaxBodyHolder : JsProxyDataHolder {

    companion object

    private val conditions: HashMap<String, Condition> = HashMap()
    private val bodies: HashMap<String, Pair<String, String>> = HashMap()
    private val lock = ReentrantLock()
    override var deviceInfo: String = ""

    override fun asyncPutBody(requestId: String, body: String, contentType: String) {
        lock.withLock {
            bodies[requestId] = body to contentType
            conditions[requestId]?.signal()
        }
    }

    /**
     * Returns null for an unregistered id, even if a body is stored. Otherwise it waits at most 10
     * rounds of 300 ms, about 3 seconds, then returns whatever is stored. The body stays until
     * unregistered.
     */
    override fun awaitPopBody(requestId: String): Pair<String, String>? {
        lock.withLock {
            conditions[requestId]?.let { condition ->
                try {
                    var count = 0
                    while (!bodies.containsKey(requestId)) {
                        if (count >= 10) {
                            WebLogger.e("Missed body for - $requestId")
                            break
                        }
                        // Waiting releases the lock, so asyncPutBody can take it and signal.
                        condition.await(300, TimeUnit.MILLISECONDS)
                        count++
                    }

                    return bodies[requestId]
                } finally {
                    condition.signal()
                }
            }
        }
        return null
    }

    override fun registerAsyncRequest(requestId: String) {
        lock.withLock {
            val condition = lock.newCondition()
            conditions[requestId] = condition
        }
    }

    override fun unregisterAsyncRequest(requestId: String) {
        lock.withLock {
            bodies.remove(requestId)
            // This wakes any waiter, which then finds no body and loops until its rounds run out.
            conditions.remove(requestId)?.signal()
        }
    }

    override fun updateInfo(info: String) {
        this.deviceInfo = info
    }
}
