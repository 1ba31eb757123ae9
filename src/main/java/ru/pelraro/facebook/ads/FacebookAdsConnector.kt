package ru.pelraro.facebook.ads

/**
 * The Facebook ads feature: gives its view factory, or null when it cannot build views.
 */
interface FacebookAdsConnector {
    fun getViewFactory(): FacebookViewFactory?
}
