/*
 * Returns null for every file name, so this replacer never supplies a response.
 */
package ru.pelraro.calendar.api.tools

import android.webkit.WebResourceResponse

class OfflineCalendarHtmlReplacerStub : OfflineCalendarHtmlReplacer {

    override fun loadFileResponse(fileName: String): WebResourceResponse? = null
}
