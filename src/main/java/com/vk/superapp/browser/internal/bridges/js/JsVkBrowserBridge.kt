package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.delegates.VkUiView

/**
 * The bridge of a full mini-app screen: the core bridge's methods, and the actions that need the
 * whole screen (advertisement, commands) run against it.
 */
open class JsVkBrowserBridge(presenter: VkUiView.Presenter?) : JsVkBrowserCoreBridge(presenter)
