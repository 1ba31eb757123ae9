package com.vk.superapp.browser.utils

import com.vk.rx.RxBus

/**
 * The bus the mini-app screens share their news on (clip uploads, method events, a screen closed).
 */
val vkUiRxBus = RxBus<Any>()

/** A mini app's screen closed: the sheets that show mini apps close with it. */
object VkUiClosedEvent
