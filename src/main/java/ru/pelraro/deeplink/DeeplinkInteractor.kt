package ru.pelraro.deeplink

import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * Hands deeplinks to the observers of their source, the deeplink's scheme ("internal" for the
 * app's own navigation). A deeplink that arrives while its source has no observer is kept, the
 * latest one per source, and given to the first observer that subscribes. Observers are called on
 * the main thread.
 */
class DeeplinkInteractor {

    private val observers = mutableMapOf<String, MutableList<DeeplinkObserver>>()
    private val pending = mutableMapOf<String, Uri>()
    private val handler = Handler(Looper.getMainLooper())

    @Synchronized
    fun addObserver(source: String, observer: DeeplinkObserver) {
        observers.getOrPut(source) { mutableListOf() }.add(observer)
        pending.remove(source)?.let { post(ObserveDeeplinkAction(observer, it)) }
    }

    @Synchronized
    fun removeObserver(observer: DeeplinkObserver) {
        observers.values.forEach { it.remove(observer) }
    }

    @Synchronized
    fun handle(deeplink: Uri) {
        val source = deeplink.scheme ?: return
        val sourceObservers = observers[source]
        if (sourceObservers.isNullOrEmpty()) {
            pending[source] = deeplink
        } else {
            post(SaveDeeplinkAction(sourceObservers.toList(), deeplink))
        }
    }

    /**
     * Navigation inside the app, given as one of [InternalDeeplinkNavigation]'s deeplinks.
     */
    fun navigate(deeplink: Uri) = handle(deeplink)

    private fun post(action: () -> Unit) {
        handler.post { action() }
    }
}
