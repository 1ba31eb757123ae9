package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.miniapp.MiniAppsCatalogConfiguration
import ru.pelraro.miniapp.MiniAppsCatalogUsage
import java.util.Locale

/**
 * Maps the miniapps section's usage (the lower-case name of a MiniAppsCatalogUsage) to the catalog
 * configuration; a missing or unknown usage leaves the catalog disabled.
 */
class DTOMiniAppsCatalogConfigMapper : DTOMapper<DTOConfiguration.Config.Miniapps, MiniAppsCatalogConfiguration> {

    override fun map(from: DTOConfiguration.Config.Miniapps): MiniAppsCatalogConfiguration {
        val usage = from.usage?.uppercase(Locale.ENGLISH)
        return MiniAppsCatalogConfiguration(
            MiniAppsCatalogUsage.values().firstOrNull { it.name == usage } ?: MiniAppsCatalogUsage.DISABLED
        )
    }
}
