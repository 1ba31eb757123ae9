/*
 * Callback interface through which a deeplink Uri is delivered.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkObserver {
    fun onDeeplink(deeplink: Uri)
}
