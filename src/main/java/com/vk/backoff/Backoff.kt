package com.vk.backoff

import android.os.SystemClock

/**
 * Counts retries and hands out the next wait from the algorithm; 0 once maxRetryCount retries
 * were made or maxElapsedTimeMs passed since the first retry.
 */
class Backoff(
    private val algorithm: BackoffAlgorithm,
    private val maxRetryCount: Int = Int.MAX_VALUE,
    private val maxElapsedTimeMs: Long = Long.MAX_VALUE
) {
    var retryCount: Int = 0
        private set

    private var startMs = 0L

    @Synchronized
    fun interval(): Long {
        val now = SystemClock.elapsedRealtime()
        if (retryCount == 0) startMs = now
        if (retryCount >= maxRetryCount || now - startMs >= maxElapsedTimeMs) return 0L
        return algorithm.interval(retryCount++)
    }
}
