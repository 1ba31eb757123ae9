/*
 * Declares the calendar entry points of a portal Feature: opening the calendar and opening event
 * creation in a new window.
 */
package ru.pelraro.calendar.api.tools

import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.portal.app.adapter.Feature

interface CalendarFeature : Feature {
    /**
     * The default argument lets callers pass a default-constructed CreateEventData.
     */
    fun openCreateNewEventInNewWindow(eventData: CreateEventData = CreateEventData())
    fun openCalendar()
}
