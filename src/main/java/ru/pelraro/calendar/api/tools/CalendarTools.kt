/*
 * Groups the offline HTML replacer and the custom URL set exposed to calendar code.
 */
package ru.pelraro.calendar.api.tools

interface CalendarTools {
    val htmlReplacer: OfflineCalendarHtmlReplacer
    val customUrls: CalendarCustomUrls
}
