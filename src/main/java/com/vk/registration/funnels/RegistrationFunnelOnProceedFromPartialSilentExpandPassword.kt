/*
 * Stateless singleton callback: each invocation calls
 * RegistrationFunnelsTracker.onReturnFromDialogWithAction with PARTIAL_SILENT_EXPAND_PASSWORD as
 * the source screen and a null clearPartialExpandFallbackFlag.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedFromPartialSilentExpandPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onReturnFromDialogWithAction(
            fromScreen = SchemeStatSak.EventScreen.PARTIAL_SILENT_EXPAND_PASSWORD,
            clearPartialExpandFallbackFlag = null,
        )
    }
}
