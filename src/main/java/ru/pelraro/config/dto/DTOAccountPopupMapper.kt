/*
 * Maps the accounts popup section of a DTO config to its domain form: the enabled flag and the
 * account count narrowed to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountPopupMapper : DTOMapper<DTOConfiguration.Config, Configuration.AccountPopupConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.AccountPopupConfig =
        from.accountsPopup.run {
            Configuration.AccountPopupConfig(
                isEnabled,
                accountsCount.toInt()
            )
        }
}
