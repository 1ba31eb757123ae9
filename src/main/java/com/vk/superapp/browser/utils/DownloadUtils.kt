package com.vk.superapp.browser.utils

import android.content.Context
import android.os.Environment
import android.util.Base64
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Saves the files a mini app hands out into the app's download folder.
 */
object DownloadUtils {

    // the limits of the app's other requests (NetworkServiceFactory)
    private const val CONNECT_TIMEOUT_MILLIS = 30_000
    private const val READ_TIMEOUT_MILLIS = 60_000

    /**
     * Downloads [url] to [filename]. Emits once: (true, 100) when the file is saved, or
     * (false, HTTP status) when the server refused it; a network failure is an error.
     */
    fun downloadFile(context: Context, url: String, filename: String): Observable<Pair<Boolean, Int>> =
        Observable.fromCallable {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = CONNECT_TIMEOUT_MILLIS
            connection.readTimeout = READ_TIMEOUT_MILLIS
            try {
                val status = connection.responseCode
                if (status !in 200..299) {
                    false to status
                } else {
                    connection.inputStream.use { input ->
                        targetFile(context, filename).outputStream().use { output -> input.copyTo(output) }
                    }
                    true to 100
                }
            } finally {
                connection.disconnect()
            }
        }.subscribeOn(Schedulers.io())

    /** Saves base64 content (a bare string or a "data:...;base64," url) to [filename]. */
    fun saveBase64(context: Context, data: String, filename: String): Completable =
        Completable.fromAction {
            val encoded = data.substringAfter("base64,", data)
            targetFile(context, filename).writeBytes(Base64.decode(encoded, Base64.DEFAULT))
        }.subscribeOn(Schedulers.io())

    private fun targetFile(context: Context, filename: String): File {
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        directory.mkdirs()
        // Only the name is kept, so a name with path parts cannot leave the folder.
        return File(directory, File(filename).name)
    }
}
