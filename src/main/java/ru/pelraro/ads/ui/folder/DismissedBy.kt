package ru.pelraro.ads.ui.folder

/**
 * What removed a folder banner: the quick-action close, an ad choices action that hides the
 * banner, or the banner's own close icon.
 */
enum class DismissedBy {
    QA_CLICK,
    ADCHOICES_CLICK,
    ICON_CLICK
}
