/*
 * Bundles an HTML replacer and a set of custom URLs into the single CalendarTools holder that the
 * calendar web view client reads.
 */
package ru.pelraro.calendar

import ru.pelraro.calendar.api.tools.CalendarCustomUrls
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.calendar.api.tools.OfflineCalendarHtmlReplacer

class CalendarToolsImpl(override val htmlReplacer: OfflineCalendarHtmlReplacer, override val customUrls: CalendarCustomUrls) : CalendarTools
