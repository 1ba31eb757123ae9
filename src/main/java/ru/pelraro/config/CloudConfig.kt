package ru.pelraro.config

/**
 * The cloud part of the configuration: uploading attachments to the cloud, the cloud section of
 * the mail app, the folder chooser on saving, and the domains whose links count as cloud links.
 */
data class CloudConfig(
    val isSaveFolderChooserEnabled: Boolean,
    val isCloudUploadEnabled: Boolean,
    val isMailCloudSectionEnabled: Boolean,
    val maxFileSize: Long,
    val isCloudDomainsFilteringEnabled: Boolean,
    val cloudDomains: List<String>,
    val isEnableStories: Boolean,
    val isEnableOpeningPdfInCloud: Boolean
)
