package com.vk.superapp.browser.internal.bridges.js

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Показывает диалог подтверждения скачивания файла с кнопками `OK`/`Отмена`.
 * По нажатию на `OK` запускает скачивание, по нажатию на `Отмена` сообщает в JS об отказе пользователя.
 *
 * @param context нужен для получения строк из бандла и для скачивания файла
 * @param filename имя файла для скачивания
 * @param url ссылка на файл или его содержимое в base64
 */
internal class DownloadFileConfirmAction(
    private val context: Context,
    private val filename: String,
    private val bridge: JsVkBrowserCoreBridge,
    private val url: String,
    private val requestId: String
) : () -> Unit {

    override fun invoke() {
        showDownloadDialog()
    }

    /**
     * The two buttons report to JS; dismissing the dialog with Back or an outside tap is reported
     * as a user denial.
     */
    private fun showDownloadDialog() {
        // Strings come from the constructor context, while the dialog itself is built on the
        // bridge context.
        val message = context.resources.getString(R.string.vk_apps_download_message, filename)
        AlertDialog.Builder(bridge.context)
            .setTitle(R.string.vk_apps_download)
            .setMessage(message)
            .setPositiveButton(R.string.vk_apps_download_ok) { _, _ ->
                startDownloadOnConfirm(bridge, context, url, filename, requestId)
            }
            .setNegativeButton(R.string.vk_apps_download_cancel) { _, _ ->
                onDownloadDenied(bridge)
            }
            .setOnCancelListener(DialogInterface.OnCancelListener {
                onDownloadDenied(bridge)
            })
            .show()
    }

    /**
     * Nothing is sent to JS here; the outcome is left to bridge.startFileDownload with the same
     * requestId.
     */
    private fun startDownloadOnConfirm(
        bridge: JsVkBrowserCoreBridge,
        context: Context,
        url: String,
        filename: String,
        requestId: String
    ) {
        bridge.startFileDownload(context, url, filename, requestId)
    }

    private fun onDownloadDenied(bridge: JsVkBrowserCoreBridge) {
        bridge.sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.USER_DENIED)
    }
}
