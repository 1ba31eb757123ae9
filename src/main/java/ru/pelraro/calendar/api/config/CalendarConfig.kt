package ru.pelraro.calendar.api.config

import java.util.regex.Pattern
import ru.pelraro.calendar.api.presenter.Theme

/**
 * Settings of the calendar web app: urls whose failure is critical, the offline mode (served from
 * the bundled assets) and the parameters added to the page url.
 */
data class CalendarConfig(
    val criticalRegexps: List<Pattern>,
    val offlineMode: OfflineMode?,
    val sourceParameter: String,
    val themeMode: Theme,
    val calendarAssetsFolderName: String
) {
    data class OfflineMode(
        val isEnabled: Boolean,
        val interceptRequestUrls: List<String>,
        val criticalUrlRegexps: List<Pattern>
    )
}
