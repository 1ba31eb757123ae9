package com.vk.backoff

/**
 * Gives the wait before a retry, in milliseconds, from the number of retries made so far.
 */
interface BackoffAlgorithm {
    fun interval(retryCount: Int): Long
}
