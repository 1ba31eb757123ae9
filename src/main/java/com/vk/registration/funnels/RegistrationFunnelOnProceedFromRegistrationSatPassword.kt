/*
 * Stateless singleton callback that calls RegistrationFunnelsTracker.onReturnFromDialogWithAction
 * with LK_PASSWORD as the source screen and a null clearPartialExpandFallbackFlag.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedFromRegistrationSatPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onReturnFromDialogWithAction(
            fromScreen = SchemeStatSak.EventScreen.LK_PASSWORD,
            clearPartialExpandFallbackFlag = null,
        )
    }
}
