package com.vk.backoff

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random

/**
 * minIntervalMs * factor^retryCount, capped at maxIntervalMs, then moved by up to jitter of itself
 * either way.
 */
class ExponentialAlgorithm(
    private val minIntervalMs: Long,
    private val maxIntervalMs: Long,
    private val factor: Float,
    private val jitter: Float
) : BackoffAlgorithm {

    override fun interval(retryCount: Int): Long {
        val base = min(minIntervalMs * factor.toDouble().pow(retryCount), maxIntervalMs.toDouble())
        val delta = base * jitter * (Random.nextDouble() * 2 - 1)
        // At least 1 ms: a zero interval means "stop" to Backoff's users.
        return max(1L, (base + delta).toLong())
    }
}
