/*
 * A zero-argument function that, when invoked, passes one Uri to each listed observer in list
 * order.
 */
package ru.pelraro.deeplink

import android.net.Uri

internal class SaveDeeplinkAction(
    private val observerList: List<DeeplinkObserver>,
    private val deeplink: Uri
) : () -> Unit {
    override fun invoke() {
        observerList.forEach { it.onDeeplink(deeplink) }
    }
}
