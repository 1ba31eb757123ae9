/*
 * A zero-argument function that, when invoked, passes its one Uri to its one observer.
 */
package ru.pelraro.deeplink

import android.net.Uri

internal class ObserveDeeplinkAction(
    private val observer: DeeplinkObserver,
    private val uri: Uri
) : () -> Unit {
    override fun invoke() {
        observer.onDeeplink(uri)
    }
}
