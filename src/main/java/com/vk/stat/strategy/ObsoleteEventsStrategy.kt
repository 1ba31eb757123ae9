package com.vk.stat.strategy

import java.util.concurrent.TimeUnit

/**
 * When stored events are too old to be worth sending: events older than [maxAgeMs], and the oldest
 * events beyond the newest [maxCount] of a kind, are dropped instead of sent.
 */
class ObsoleteEventsStrategy(
    val maxAgeMs: Long,
    val maxCount: Int
) {

    /**
     * The positions in [savedAtMs] (save times, oldest first) of the obsolete events, at [nowMs].
     */
    fun findObsolete(savedAtMs: List<Long>, nowMs: Long): List<Int> {
        val tooMany = (savedAtMs.size - maxCount).coerceAtLeast(0)
        return savedAtMs.indices.filter { index -> index < tooMany || nowMs - savedAtMs[index] > maxAgeMs }
    }

    companion object {
        @JvmField
        val DEFAULT = ObsoleteEventsStrategy(maxAgeMs = TimeUnit.DAYS.toMillis(7), maxCount = 10_000)
    }
}
