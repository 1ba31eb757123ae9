package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.miniapp.MiniappConfiguration

/**
 * Maps the miniapps section to the mini-apps configuration. The section's on/off flag and its list
 * of mini-apps are read through getters whose names are hidden and not decoded (see
 * DTOConfigurationImpl), so the mapped configuration is MiniappConfiguration's default: off, with
 * no mini-apps.
 */
class DTOMiniappConfigMapper : DTOMapper<DTOConfiguration.Config.Miniapps, MiniappConfiguration> {

    override fun map(from: DTOConfiguration.Config.Miniapps): MiniappConfiguration =
        MiniappConfiguration(false, emptyList())
}
