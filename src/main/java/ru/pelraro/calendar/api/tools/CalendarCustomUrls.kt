/*
 * Declares the critical URL patterns plus the URLs and patterns used in offline mode.
 */
package ru.pelraro.calendar.api.tools

import java.util.regex.Pattern

interface CalendarCustomUrls {
    val patterns: List<Pattern>

    val offlineUrls: List<String>

    val offlinePatterns: List<Pattern>
}
