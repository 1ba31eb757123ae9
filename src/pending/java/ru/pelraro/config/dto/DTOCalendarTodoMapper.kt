/*
 * Maps the calendar and tasks section of a DTO config into Configuration.CalendarTodoConfig,
 * compiling four URL lists into regex patterns and copying the rest as they are. Compilation goes
 * through parsePatterns, which reports a syntax error to the analytics sender under the given
 * field name. Because that error is caught there, one bad pattern does not abort the rest of the
 * mapping.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration

class DTOCalendarTodoMapper(
    private val analyticsSender: AnalyticsSender
) : DTOMapper<DTOConfiguration.Config.CalendarTodo, Configuration.CalendarTodoConfig> {

    /**
     * Only the critical, portal critical, portal auth failed and offline critical URLs are
     * compiled; calendarUrls and interceptRequestUrls stay plain strings.
     */
    override fun map(from: DTOConfiguration.Config.CalendarTodo): Configuration.CalendarTodoConfig =
        Configuration.CalendarTodoConfig(
            isTasksEnabled = from.isTasksEnabled,
            portalTasksUrl = from.portalTasksUrl,
            isCalendarEnabled = from.isCalendarEnabled,
            portalCalendarsUrl = from.portalCalendarUrl,
            portalCalendarNewEventUrl = from.calendarNewEventUrl,
            criticalUrls = parsePatterns(from.criticalUrls, "critical_urls"),
            portalCriticalUrls = parsePatterns(
                urls = from.portalCriticalUrls,
                fieldName = "portal_critical_urls"
            ),
            portalEnabledViews = from.portalEnabledViews,
            calendarOfflineMode = mapCalendarOfflineMode(from.calendarOfflineMode),
            portalAuthFailedUrls = parsePatterns(from.portalAuthFailedUrls, "portal_auth_failed_urls"),
            patternsCalendarUrls = from.calendarUrls,
            isOpenMessageDeeplinkEnabled = from.isOpenMessageDeeplinkEnabled,
            isOpenAttachDeeplinkEnabled = from.isOpenAttachDeeplinkEnabled,
            isCreateEventFromMessageEnabled = from.isCreateEventFromMessageEnabled,
            isCreateEventFromThirdPartyAppsEnabled = from.isCreateEventFromThirdPartyAppsEnabled
        )

    /**
     * Offline critical URLs carry their own field name, so an error in them is reported apart from
     * the top-level lists.
     */
    private fun mapCalendarOfflineMode(
        offlineMode: DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode
    ): Configuration.CalendarTodoConfig.CalendarOfflineMode =
        Configuration.CalendarTodoConfig.CalendarOfflineMode(
            isEnabled = offlineMode.isEnabled,
            patternInterceptRequestUrls = offlineMode.interceptRequestUrls,
            offlineCriticalUrls = parsePatterns(offlineMode.offlineCriticalUrls, "offline_critical_urls")
        )

    // An invalid pattern is reported and the whole list falls back to empty
    private fun parsePatterns(urls: List<String>, fieldName: String): List<Pattern> {
        return try {
            urls.map(Pattern::compile)
        } catch (e: PatternSyntaxException) {
            analyticsSender.sendConfigPatternSyntaxError(
                preferenceName = fieldName,
                errorType = "bad_type",
                errorSolution = "default_substituted"
            )
            emptyList()
        }
    }
}
