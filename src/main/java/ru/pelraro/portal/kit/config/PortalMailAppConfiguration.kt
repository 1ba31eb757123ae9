package ru.pelraro.portal.kit.config

import java.util.regex.Pattern

/**
 * The mail app's configuration as the portal apps see it, one part per app.
 */
interface PortalMailAppConfiguration {

    interface GeneralConfiguration

    interface WebViewConfiguration

    interface CalendarConfiguration {
        val calendarOfflineMode: CalendarOfflineModeConfiguration

        val blackListPatterns: List<Pattern>

        val customerCentersUrl: String

        /**
         * Patterns of the calendar pages that are critical for the online calendar.
         */
        fun urlPatterns(): List<Pattern>

        fun offlineConfig(): CalendarOfflineModeConfiguration

        /**
         * Host of the calendar web app; empty when the configuration names none.
         */
        fun calendarHost(): String
    }

    interface CalendarOfflineModeConfiguration {
        val invitationSenders: List<Pattern>

        val invitationThemes: List<String>

        /**
         * Substrings of the urls served from the bundled calendar; empty when none are configured.
         */
        fun offlineUrls(): List<String>

        fun offlinePatterns(): List<Pattern>
    }

    interface TodoConfiguration

    interface MarusiaConfiguration

    interface PulseConfiguration

    interface CloudConfiguration

    interface SearchConfiguration

    interface NotificationsConfiguration
}
