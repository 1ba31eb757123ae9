package com.vk.registration.funnels

/**
 * Invokes the callback only if the current screen is valid.
 */
internal class RegistrationFunnelDoIfCurrentScreenValid(private val callback: () -> Unit) : () -> Unit {
    /**
     * When the tracker reports the current screen invalid, the callback is skipped silently.
     */
    override fun invoke() {
        if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
            callback()
        }
    }
}
