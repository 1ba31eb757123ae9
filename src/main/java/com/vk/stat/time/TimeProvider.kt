package com.vk.stat.time

/** The clock events are stamped with. */
interface TimeProvider {
    fun currentTimeMs(): Long
}
