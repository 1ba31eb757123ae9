/*
 * Holds a StatusNavBarController and a VkUiCommandsController together, so both can be passed as
 * one value.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController

class VkBrowserViewControllers(
    val statusNavBarController: StatusNavBarController,
    val commandsController: VkUiCommandsController,
)
