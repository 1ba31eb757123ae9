/*
 * Stateless singleton callback: each invocation calls
 * RegistrationFunnelsTracker.onReturnFromDialogWithAction with PARTIAL_EXPAND_ENTER_PASSWORD as
 * the source screen and a null clearPartialExpandFallbackFlag.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedFromPartialExpandEnterPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onReturnFromDialogWithAction(
            fromScreen = SchemeStatSak.EventScreen.PARTIAL_EXPAND_ENTER_PASSWORD,
            clearPartialExpandFallbackFlag = null,
        )
    }
}
