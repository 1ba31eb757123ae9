/*
 * Builds CalendarTools from a CalendarConfig that is given once to the constructor.
 */
package ru.pelraro.calendar.api.tools

import ru.pelraro.calendar.api.config.CalendarConfig

class CalendarToolsStub : CalendarTools {

    private lateinit var calendarConfig: CalendarConfig

    /**
     * Each read creates a new instance, so two reads never return the same object and must not be
     * compared by identity.
     */
    override val htmlReplacer: OfflineCalendarHtmlReplacer
        get() = OfflineCalendarHtmlReplacerStub()

    override val customUrls: CalendarCustomUrls
        get() = CalendarCustomUrlsStub(calendarConfig)

    constructor(calendarConfig: CalendarConfig) {
        this.calendarConfig = calendarConfig
    }
}
