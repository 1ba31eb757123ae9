package ru.pelraro.credentialsexchanger.core

/**
 * The host of a VK sign-in flow. While one is set in CallbackHolder, the flow's events are
 * delivered on the main thread; without one, the last event waits in CallbackHolder.finishCallback.
 */
interface VkAuthListener
