package com.vk.superapp.core

import java.util.concurrent.ExecutorService

/**
 * Settings of the VK superapp parts.
 */
class SuperappConfig {
    /** Where the superapp parts run their background work. */
    interface ExecutorProvider {
        fun getComputationExecutor(): ExecutorService

        fun getLowPriorityExecutor(): ExecutorService

        fun newSingleThreadExecutor(
            threadName: String,
            priorityValue: Int = Thread.NORM_PRIORITY,
            keepAliveTimeMs: Long = 0L
        ): ExecutorService
    }
}
