package com.vk.stat.utils

/**
 * Where events are sent: each platform (a statistics backend) gets the events generated for it.
 * [NO_PLATFORM] marks an event no generator took, which is then not saved.
 */
data class Platform(val value: String) {
    companion object {
        @JvmField
        val NO_PLATFORM = Platform("NO_PLATFORM")
    }
}
