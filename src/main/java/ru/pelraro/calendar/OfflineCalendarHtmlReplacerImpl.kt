/*
 * Serves a bundled calendar HTML asset to the web view with a placeholder swapped out for
 * on-premise constants. For the on-premise package, loadFileResponse opens the asset and wraps it
 * in a ReplacingInputStream. That stream substitutes TARGET with the dynamic host provider's
 * offline calendar constants while the web view reads it. For any other package it returns null,
 * and the caller loads the unmodified asset itself.
 */
package ru.pelraro.calendar

import android.content.Context
import android.webkit.WebResourceResponse
import ru.pelraro.calendar.api.tools.OfflineCalendarHtmlReplacer
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.utils.DynamicHostProviderSharedPreferences
import ru.pelraro.utils.ReplacingInputStream

class OfflineCalendarHtmlReplacerImpl(private val context: Context, logger: Logger) : OfflineCalendarHtmlReplacer {
    companion object {
        private val TAG = "OfflineCalendarHtmlReplacer"

        // Placeholder in the bundled index.html that is replaced with the on-premise constants
        private val TARGET = "'%%%constants.js%%%'"
    }

    private val logger = logger.createLogger(TAG)
    private val onPremisePackages = listOf("ru.pelraro.onpremise")
    private val dynamicHostProvider = DynamicHostProviderSharedPreferences(context)

    /**
     * A null result tells CalendarWebViewClient to fall back to its own asset loading.
     */
    override fun loadFileResponse(fileName: String): WebResourceResponse? {
        return if (isOnPremisePackage()) {
            createReplacedResponse(fileName)
        } else {
            logger.debug("index.html no need change")
            null
        }
    }

    private fun createReplacedResponse(fileName: String): WebResourceResponse {
        val oldValue = TARGET
        // The constants are read again on every call, so changes in the stored values apply to the
        // next load.
        val newValue = dynamicHostProvider.offlineCalendarConstants

        val inputStream = context.assets.open(fileName)
        // Replacement happens lazily as bytes are read, not by loading the whole file into memory
        // here.
        val modifiedStream = ReplacingInputStream(inputStream, oldValue, newValue)
        logger.debug("index.html content was changed oldArg=$oldValue newArg=$newValue")

        // The response is always declared as UTF-8 HTML, whatever fileName points to.
        val mimeType = "text/html"
        val encoding = "utf-8"

        return WebResourceResponse(mimeType, encoding, modifiedStream)
    }


    private fun isOnPremisePackage(): Boolean {
        return onPremisePackages.contains(context.getPackageName())
    }

}
