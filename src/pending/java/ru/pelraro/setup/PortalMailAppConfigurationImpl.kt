/*
 * Adapts the app's Configuration and SearchConfig to the PortalMailAppConfiguration interface by
 * wrapping them in one small adapter per section. Most adapters only hold their source. The
 * calendar adapters read from config.calendarConfig through custom getters, so values come from
 * the configuration at each access rather than being copied when the adapter is built.
 */
package ru.pelraro.setup

import java.util.regex.Pattern

import ru.pelraro.config.Configuration
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

class PortalMailAppConfigurationImpl(
    config: Configuration,
    searchConfiguration: SearchConfig,
    webViewLinkProvider: WebViewLinkProvider
) : PortalMailAppConfiguration {

    private val generalConfiguration = GeneralConfigurationImpl(config)

    private val webViewConfiguration = WebViewConfigurationImpl(config, webViewLinkProvider)

    /**
     * Unlike the other sections, this one is public and typed as the interface.
     */
    val calendarConfiguration: PortalMailAppConfiguration.CalendarConfiguration = CalendarConfigurationImpl(config)

    private val todoConfiguration = TodoConfigurationImpl(config)

    private val marusiaConfiguration = MarusiaConfigurationImpl(config)

    private val pulseConfiguration = PulseConfigurationImpl(config)

    private val cloudConfiguration = CloudConfigurationImpl(config)

    /**
     * This field shares its name with the constructor parameter. In the initializer the name
     * resolves to the parameter, so SearchConfigImpl wraps the SearchConfig passed in.
     */
    private val searchConfiguration = SearchConfigImpl(searchConfiguration)

    class GeneralConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.GeneralConfiguration

    class WebViewConfigurationImpl(private val config: Configuration, private val webViewLinkProvider: WebViewLinkProvider) : PortalMailAppConfiguration.WebViewConfiguration

    class CalendarConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.CalendarConfiguration {
        /**
         * Builds a new offline-mode adapter on every read. That adapter also reads config lazily,
         * so callers see current values.
         */
        override val calendarOfflineMode: PortalMailAppConfiguration.CalendarOfflineModeConfiguration
            get() = MailCalendarOfflineModeConfiguration(config)
        /**
         * The pattern list and URL are looked up in calendarConfig on each access, with nothing
         * cached.
         */
        override val blackListPatterns: List<Pattern> get() = config.calendarConfig.blackListPatterns
        override val customerCentersUrl: String get() = config.calendarConfig.customerCentersUrl
    }

    class MailCalendarOfflineModeConfiguration(private val config: Configuration) : PortalMailAppConfiguration.CalendarOfflineModeConfiguration {
        /**
         * Both lists are read through calendarConfig.offlineModeConfig on each access.
         */
        override val invitationSenders: List<Pattern> get() = config.calendarConfig.offlineModeConfig.invitationSenders
        override val invitationThemes: List<String> get() = config.calendarConfig.offlineModeConfig.invitationThemes
    }

    class TodoConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.TodoConfiguration

    class MarusiaConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.MarusiaConfiguration

    class PulseConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.PulseConfiguration

    class CloudConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.CloudConfiguration

    class SearchConfigImpl(private val config: SearchConfig) : PortalMailAppConfiguration.SearchConfiguration

    private class NotificationsConfigurationImpl : PortalMailAppConfiguration.NotificationsConfiguration
}
