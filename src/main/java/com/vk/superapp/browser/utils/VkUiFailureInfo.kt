package com.vk.superapp.browser.utils

import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Why a mini app's request failed, as the bridge reports it to the page: the client error and an
 * optional description.
 */
internal class VkUiFailureInfo(
    val error: VkAppsErrors.Client,
    val description: String? = null
)
