/*
 * Converts the account-manager analytics entries of a DTO config into domain objects, lowercasing
 * each name and type.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountManagerAnalyticsMapper : DTOMapper<DTOConfiguration.Config, Collection<Configuration.AccountManagerAnalytics>> {
    override fun map(from: DTOConfiguration.Config): Collection<Configuration.AccountManagerAnalytics> {
        return from.accountManagerAnalytics
            .map {
                // Locale.ROOT keeps the result independent of the device locale, so "LOGIN"
                // becomes "login" even under a Turkish locale.
                Configuration.AccountManagerAnalytics(
                    it.name.lowercase(Locale.ROOT),
                    it.type.lowercase(Locale.ROOT)
                )
            }
    }
}
