/*
 * Declares a lookup that turns a file name into a nullable WebView resource response.
 */
package ru.pelraro.calendar.api.tools

import android.webkit.WebResourceResponse

interface OfflineCalendarHtmlReplacer {
    fun loadFileResponse(fileName: String): WebResourceResponse?
}
