/*
 * Builds the app-wide MailAppConfiguration from a DTO configuration plus a list of typed raw
 * configurations. createConfiguration first maps the same C6() value of the DTO config into
 * miniapp and miniapps-catalog settings and passes each result to its setter. It then wraps the
 * inputs in a MailAppConfiguration. createDefaultConfiguration runs through the same path with a
 * fresh DTOConfigurationImpl and no raw configurations.
 */
package ru.pelraro.config

import android.util.Pair
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTOMiniAppsCatalogConfigMapper
import ru.pelraro.config.dto.DTOMiniappConfigMapper
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.miniapp.setMiniAppsCatalogConfiguration
import ru.pelraro.miniapp.setMiniappConfiguration
import ru.pelraro.utils.TimeProvider

class MailAppConfigurationFactory {

    fun createConfiguration(
        dtoConfig: DTOConfiguration,
        storageProvider: StorageProvider,
        timeProvider: TimeProvider,
        analyticsSender: AnalyticsSender,
        configurations: List<Pair<ConfigurationType, DTORawConfiguration>>
    ): MailAppConfiguration {
        // Both setter calls run before the configuration object is built, so they also run on the
        // default path.
        setMiniappConfiguration(DTOMiniappConfigMapper().map(dtoConfig.config.C6()))
        setMiniAppsCatalogConfiguration(DTOMiniAppsCatalogConfigMapper().map(dtoConfig.config.C6()))
        return MailAppConfiguration(
            dtoConfig,
            configurations.toList(),
            storageProvider,
            timeProvider,
            analyticsSender
        )
    }

    fun createDefaultConfiguration(
        storageProvider: StorageProvider,
        timeProvider: TimeProvider,
        analyticsSender: AnalyticsSender
    ): MailAppConfiguration {
        return MailAppConfigurationFactory().createConfiguration(
            DTOConfigurationImpl(), storageProvider, timeProvider, analyticsSender, listOf()
        )
    }

    companion object
}
