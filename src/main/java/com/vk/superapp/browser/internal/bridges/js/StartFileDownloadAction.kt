package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import android.webkit.URLUtil
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.browser.utils.DownloadUtils
import com.vk.superapp.core.errors.VkAppsErrors
import io.reactivex.rxjava3.core.Observable

/**
 * Действие, которое отвечает за фактическую загрузку файла.
 *
 * @param url ссылка на файл или его содержимое в base64
 * @param context нужен для скачивания файла
 * @param filename имя файла
 * @param bridge объект, в которое можно вернуть результат
 * @param requestId идентификатор запроса из JS
 */
internal class StartFileDownloadAction(
    private val url: String,
    private val context: Context,
    private val filename: String,
    private val bridge: JsVkBrowserCoreBridge,
    private val requestId: String
) : () -> Unit {

    override fun invoke() {
        runDownload()
    }

    private fun runDownload() {
        // Anything URLUtil does not accept as a valid URL is treated as base64 file content.
        val fileAbs =
            if (URLUtil.isValidUrl(url))
                DownloadUtils.downloadFile(context, url, filename)
            else
                DownloadUtils.saveBase64(context, url, filename)
                    .andThen(Observable.just(true to 100))

        // Each emitted pair carries a success flag first; on failure its second value is sent as
        // text with UNKNOWN_ERROR.
        fileAbs.subscribe(
            { first ->
                if (first.first) {
                    bridge.sendEventSuccess(JsApiMethodType.DOWNLOAD_FILE, BaseWebBridge.createSuccessData(), requestId)
                } else {
                    // This covers a false flag; errors thrown by the stream go to the second
                    // callback, which forwards the throwable itself.
                    bridge.sendEventFailed(
                        JsApiMethodType.DOWNLOAD_FILE,
                        VkAppsErrors.Client.UNKNOWN_ERROR,
                        first.second.toString()
                    )
                }
            },
            { bridge.sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, it) }
        ).disposeOnDestroyOf(bridge.presenter?.view)
    }
}
