package ru.pelraro.ads.ui.message

/**
 * Tracks what the reader does with the banner of a read mail.
 */
interface MessageBannerActionTracker {

    fun onOpen()

    fun onClick()

    fun onClose()
}
