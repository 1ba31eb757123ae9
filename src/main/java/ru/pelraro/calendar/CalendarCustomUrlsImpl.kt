/*
 * Supplies the URL patterns and offline URLs that the calendar web view matches requests against.
 * It reads them from the portal calendar configuration. For the listed on-premise package name,
 * each getter falls back to values built from the calendar host when the configured list is empty.
 * The host itself falls back to the dynamic host provider's stored calendar URL when the
 * configured host is empty. For any other package the configured values are returned unchanged,
 * and every getter re-reads the configuration on each access.
 */
package ru.pelraro.calendar

import android.content.Context
import ru.pelraro.calendar.api.tools.CalendarCustomUrls
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.utils.DynamicHostProviderSharedPreferences
import java.util.regex.Pattern

class CalendarCustomUrlsImpl(private val context: Context, private val calendarConfig: PortalMailAppConfiguration.CalendarConfiguration) : CalendarCustomUrls {
    /**
     * Compared exactly against the running app's package name, so only builds with this package
     * get host-based fallbacks.
     */
    private val onPremisePackages = listOf("ru.pelraro.onpremise")
    private val dynamicHostProvider = DynamicHostProviderSharedPreferences(context)

    override val patterns: List<Pattern>
        get() = calendarConfig.urlPatterns().let {
            when {
                // A non-empty configured list always wins, even for the on-premise package.
                isOnPremisePackage() && it.isEmpty() -> buildHostPatterns()
                else -> it
            }
        }

    override val offlineUrls: List<String>
        get() = calendarConfig.offlineConfig().offlineUrls().let {
            when {
                // Here null counts as empty too, so a missing offline URL list also triggers the
                // fallback.
                isOnPremisePackage() && it.isNullOrEmpty() -> buildHostUrls()
                else -> it
            }
        }

    override val offlinePatterns: List<Pattern>
        get() = calendarConfig.offlineConfig().offlinePatterns().let {
            when {
                isOnPremisePackage() && it.isNullOrEmpty() -> buildHostPatterns()
                else -> it
            }
        }

    /**
     * With host H the patterns match URLs containing "H?", "Hcreate?" or "account.H". The host is
     * inserted without quoting, so characters such as dots in it act as regex syntax. An empty
     * host gives no patterns.
     */
    private fun buildHostPatterns(): List<Pattern> {
        val host = calendarHost
        return if (host.isEmpty()) {
            emptyList()
        } else {
            listOf(
                Pattern.compile(".*${host}\\?.*"),
                Pattern.compile(".*${host}create\\?.*"),
                Pattern.compile(".*account\\.${host}.*")
            )
        }
    }

    /**
     * These are plain substrings, which the web view client matches with contains. With host H
     * they are "H?" and "Hcreate?", so "create" is appended directly after whatever the host ends
     * with.
     */
    private fun buildHostUrls(): List<String> {
        val host = calendarHost
        return if (host.isEmpty()) {
            emptyList()
        } else {
            listOf(
                "$host?",
                "${host}create?"
            )
        }
    }

    // On-premise builds fall back to the dynamically configured host when none is set in the config
    val calendarHost
        get() = calendarConfig.calendarHost().let {
            if (isOnPremisePackage() && it.isEmpty()) {
                dynamicHostProvider.portalCalendarUrl
            } else {
                it
            }
        }

    /**
     * Shared by every getter, so the on-premise decision depends only on the package name.
     */
    private fun isOnPremisePackage(): Boolean {
        return onPremisePackages.contains(context.getPackageName())
    }
}
