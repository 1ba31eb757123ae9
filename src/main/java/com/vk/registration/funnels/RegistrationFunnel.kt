package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * The steps of the sign-in and registration funnel, as the screens report them.
 */
object RegistrationFunnel {

    fun proceedToScreen(
        toScreen: SchemeStatSak.EventScreen,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>? = null
    ) {
        RegistrationFunnelsTracker.onScreenProceed(toScreen, fields)
    }

    /** The user allowed the sign-in [authId] on the confirmation sheet [screen]. */
    fun onAllowModalAuth(authId: String, screen: SchemeStatSak.EventScreen) {
        RegistrationFunnelsTracker.onScreenAction("allow_modal_auth($authId)", screen)
    }

    /** The confirmation of the sign-in [authId] failed with [error], on [screen] when it was shown. */
    fun onModalAuthError(authId: String, error: Throwable, screen: SchemeStatSak.EventScreen?) {
        RegistrationFunnelsTracker.onScreenAction("modal_auth_error($authId, ${error.javaClass.simpleName})", screen)
    }

    /** The phone entered on the current screen was refused as wrong; [fields] are the screen's fields then. */
    fun onIncorrectPhone(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>) {
        RegistrationFunnelsTracker.onScreenAction("incorrect_phone", null, fields)
    }
}
