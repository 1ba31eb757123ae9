/*
 * Runs the wrapped callback only when RegistrationFunnelsTracker.isPreviousScreenValid() returns
 * true, and otherwise does nothing.
 */
package com.vk.registration.funnels

internal class RegistrationFunnelDoIfPreviousScreenValid(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (RegistrationFunnelsTracker.isPreviousScreenValid()) {
            callback()
        }
    }
}
