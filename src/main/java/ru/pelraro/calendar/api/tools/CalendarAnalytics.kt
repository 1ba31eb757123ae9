/*
 * Maps calendar UI, load and auth events to fixed event names on the Analytics adapter, with one
 * method for each event.
 */
package ru.pelraro.calendar.api.tools

import ru.pelraro.portal.app.adapter.analytics.Analytics

class CalendarAnalytics(private val analytics: Analytics) {

    fun reportAppLoaded() {
        analytics.logEvent("onAppLoaded_Event")
    }

    fun reportErrorViewShown() {
        analytics.logEvent("onErrorViewShown_View")
    }

    /**
     * The error code is turned into a string because both parameters go into a string-to-string
     * map; for example, 500 is sent as "500".
     */
    fun reportLoadFailed(errorCode: Int, errorDescription: String) {
        analytics.logEventWithParams("onLoadFailed_Event", hashMapOf(
            "errorCode" to errorCode.toString(),
            "errorDescription" to errorDescription
        ))
    }

    fun reportForceExit() {
        analytics.logEvent("onForceExit_Action")
    }

    fun reportRefreshOauthToken() {
        analytics.logEvent("onRefreshOauthToken_Event")
    }

    fun reportWebAuthFailed() {
        analytics.logEvent("onWebAuthFailed_Event")
    }

    fun reportWebError() {
        analytics.logEvent("onWebError_Event")
    }

    fun reportCreateNewEvent() {
        analytics.logEvent("onCreateNewEvent_Action")
    }

}
