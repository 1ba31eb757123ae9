/*
 * Stateless singleton callback that calls RegistrationFunnelsTracker.onScreenProceedWithSubstitute
 * directly, targeting FAST_SILENT_AUTH_SUCCESS with null subsV2 and null fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToFastSilentAuthSuccess : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenProceedWithSubstitute(
            subsV2 = null,
            to = SchemeStatSak.EventScreen.FAST_SILENT_AUTH_SUCCESS,
            fields = null,
        )
    }
}
