package com.vk.superapp.browser.utils.sensor

/** A value with the time it was measured at (the sensor event's timestamp, in nanoseconds). */
data class TimestampedValue<T>(val timestamp: Long, val value: T)
