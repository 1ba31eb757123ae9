/*
 * Gathers cloud-related settings from three parts of a DTO config into one CloudConfig: the cloud
 * section, the top-level config and the portal section. The maximum file size is widened to Long.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.CloudConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCloudMapper : DTOMapper<DTOConfiguration.Config, CloudConfig> {

    override fun map(from: DTOConfiguration.Config): CloudConfig =
        CloudConfig(
            isSaveFolderChooserEnabled = from.cloud.isSaveFolderChooserEnabled,
            isCloudUploadEnabled = from.isCloudUploadEnabled,
            isMailCloudSectionEnabled = from.isMailCloudSectionEnabled,
            maxFileSize = from.maxFileSize.toLong(),
            isCloudDomainsFilteringEnabled = from.portal.isCloudDomainsFilteringEnabled,
            cloudDomains = from.portal.cloudDomains,
            isEnableStories = from.cloud.isEnableStories,
            isEnableOpeningPdfInCloud = from.cloud.isEnableOpeningPdfInCloud
        )
}
