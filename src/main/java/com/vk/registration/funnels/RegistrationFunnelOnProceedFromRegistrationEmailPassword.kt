/*
 * Stateless singleton callback: each invocation calls
 * RegistrationFunnelsTracker.onReturnFromDialogWithAction with REGISTRATION_EMAIL_PASSWORD as the
 * source screen and a null clearPartialExpandFallbackFlag.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedFromRegistrationEmailPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onReturnFromDialogWithAction(
            fromScreen = SchemeStatSak.EventScreen.REGISTRATION_EMAIL_PASSWORD,
            clearPartialExpandFallbackFlag = null,
        )
    }
}
