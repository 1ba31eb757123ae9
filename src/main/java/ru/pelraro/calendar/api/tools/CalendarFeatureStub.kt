/*
 * Implements CalendarFeature with methods that do nothing; the class is open, so subclasses
 * override only what they need.
 */
package ru.pelraro.calendar.api.tools

import ru.pelraro.calendar.api.CreateEventData

open class CalendarFeatureStub : CalendarFeature {
    override fun openCreateNewEventInNewWindow(eventData: CreateEventData) = Unit

    override fun openCalendar() = Unit
}
