package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.core.utils.VKCLogger

/**
 * Follows the user through the sign-in and registration screens: keeps the current and the
 * previous screen and the fields reported for each, and records every step between screens.
 */
object RegistrationFunnelsTracker {

    private val fieldsHolder = RegistrationScreenFieldsHolder()

    @Volatile
    private var currentScreen: SchemeStatSak.EventScreen? = null

    @Volatile
    private var previousScreen: SchemeStatSak.EventScreen? = null

    fun isCurrentScreenValid(): Boolean = currentScreen != null

    fun isPreviousScreenValid(): Boolean = previousScreen != null

    /**
     * A step from the current screen to [to]; [subsV2], when given, is reported as the screen the
     * step starts from instead of the current one.
     */
    fun onScreenProceedWithSubstitute(
        subsV2: SchemeStatSak.EventScreen?,
        to: SchemeStatSak.EventScreen,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?
    ) {
        val from = subsV2 ?: currentScreen
        track("proceed", from, to, fieldsHolder.getFieldsForScreens(from, to, fields))
        moveTo(to)
    }

    internal fun onScreenProceed(
        to: SchemeStatSak.EventScreen?,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?
    ) {
        val from = currentScreen
        track("proceed", from, to, fieldsHolder.getFieldsForScreens(from, to, fields))
        if (to != null) moveTo(to)
    }

    /**
     * The user left the dialog [fromScreen] by acting in it and is back on the current screen.
     */
    fun onReturnFromDialogWithAction(
        fromScreen: SchemeStatSak.EventScreen,
        clearPartialExpandFallbackFlag: Boolean?
    ) {
        val to = currentScreen
        track("return_with_action(clearPartialExpandFallback=$clearPartialExpandFallbackFlag)", fromScreen, to, fieldsHolder.getFieldsForScreens(fromScreen, to))
    }

    /**
     * The user did [action] on [screen] (the current screen when null), with the screen's [fields]
     * when given; no step between screens.
     */
    internal fun onScreenAction(
        action: String,
        screen: SchemeStatSak.EventScreen?,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>? = null
    ) {
        val on = screen ?: currentScreen
        track(action, on, on, fieldsHolder.getFieldsForScreens(on, fields = fields))
    }

    private fun moveTo(screen: SchemeStatSak.EventScreen) {
        previousScreen = currentScreen
        currentScreen = screen
    }

    private fun track(
        action: String,
        from: SchemeStatSak.EventScreen?,
        to: SchemeStatSak.EventScreen?,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>
    ) {
        VKCLogger.d("[Funnel] $action $from -> $to $fields")
    }
}
