/*
 * Maps the contacts export section of a DTO config into a ContactsExportConfigImpl, converting the
 * upload period in hours to Int and passing the three flags in constructor order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOContactsExportConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.ContactsExportConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.ContactsExportConfig =
        Configuration.ContactsExportConfigImpl(
            from.contactsExport.isEnabled,
            from.contactsExport.uploadPeriodInHours.toInt(),
            from.contactsExport.isForceExport,
            from.contactsExport.isHasMenuItem
        )
}
