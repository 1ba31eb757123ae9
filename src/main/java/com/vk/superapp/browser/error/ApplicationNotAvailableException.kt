package com.vk.superapp.browser.error

import com.vk.superapp.api.dto.app.WebAppPlaceholderInfo

/**
 * Thrown when a web application is not available.
 * @see [placeholderInfo] for information about placeholder.
 */
public class ApplicationNotAvailableException(
    public val placeholderInfo: WebAppPlaceholderInfo
) : RuntimeException()
