/*
 * Supplies shared executors: a computation pool and a low-priority single thread, each built
 * lazily on first request and then reused. It also offers a factory for fresh single-thread
 * executors, which the low-priority one uses too.
 */
package com.vk.superapp.core.utils

import com.vk.superapp.core.SuperappConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class VkBaseExecutorProvider : SuperappConfig.ExecutorProvider {
    // Uses the interface's default priority and keep-alive time
    private val lowPriorityExecutorLazy = lazy {
        newSingleThreadExecutor("SAK_low_prority")
    }

    private val computationExecutorLazy = lazy {
        // Pool size is twice the core count minus one, so 4 cores give 7 threads and 1 core gives
        // 1.
        Executors.newFixedThreadPool(
            (Runtime.getRuntime().availableProcessors() * 2) - 1,
            ::newComputationThread
        )
    }

    private fun newComputationThread(runnable: Runnable): Thread =
        Thread(runnable, "SAK_computation_")

    private fun newNamedThread(threadName: String, priority: Int, runnable: Runnable) =
        Thread(runnable, threadName).apply { this.priority = priority }

    override fun getComputationExecutor(): ExecutorService = computationExecutorLazy.value

    override fun getLowPriorityExecutor(): ExecutorService = lowPriorityExecutorLazy.value

    override fun newSingleThreadExecutor(
        threadName: String,
        priorityValue: Int,
        keepAliveTimeMs: Long
    ): ExecutorService = ThreadPoolExecutor(
        1,
        1,
        keepAliveTimeMs,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        {
            newNamedThread(threadName, priorityValue, it)
        }
    ).apply {
        // A non-zero keep-alive lets the lone thread exit when idle and be recreated for the next
        // task; with zero it stays alive. The unbounded queue makes extra tasks wait rather than
        // being rejected.
        if (keepAliveTimeMs != 0L) allowCoreThreadTimeOut(true)
    }
}
