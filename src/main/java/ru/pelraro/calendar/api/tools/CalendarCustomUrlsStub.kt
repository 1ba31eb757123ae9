/*
 * Reads each URL list from CalendarConfig on every access instead of caching it.
 */
package ru.pelraro.calendar.api.tools

import java.util.regex.Pattern

import ru.pelraro.calendar.api.config.CalendarConfig

class CalendarCustomUrlsStub(private val calendarConfig: CalendarConfig) : CalendarCustomUrls {

    override val patterns: List<Pattern>
        get() = calendarConfig.criticalRegexps

    /**
     * When offlineMode is null, both offline getters fall back to empty lists, so callers need no
     * null check.
     */
    override val offlineUrls: List<String>
        get() = calendarConfig.offlineMode?.interceptRequestUrls ?: listOf()

    override val offlinePatterns: List<Pattern>
        get() = calendarConfig.offlineMode?.criticalUrlRegexps ?: listOf()

}
