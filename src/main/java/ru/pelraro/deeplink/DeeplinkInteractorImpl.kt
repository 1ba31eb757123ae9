package ru.pelraro.deeplink

import android.content.Context
import android.net.Uri
import android.os.Handler

/**
 * A deeplink that arrives while its source has no observer is kept, the latest one per source, and
 * given to the first observer that subscribes. Observers are called on the main thread.
 */
class DeeplinkInteractorImpl(context: Context) : DeeplinkInteractor {

    private val observers = mutableMapOf<String, MutableList<DeeplinkObserver>>()
    private val pending = mutableMapOf<String, Uri>()
    private val handler = Handler(context.mainLooper)

    @Synchronized
    override fun addObserver(source: String, observer: DeeplinkObserver) {
        observers.getOrPut(source) { mutableListOf() }.add(observer)
        pending.remove(source)?.let { post(ObserveDeeplinkAction(observer, it)) }
    }

    @Synchronized
    override fun removeObserver(observer: DeeplinkObserver) {
        observers.values.forEach { it.remove(observer) }
    }

    @Synchronized
    override fun handle(deeplink: Uri) {
        val source = deeplink.scheme ?: return
        val sourceObservers = observers[source]
        if (sourceObservers.isNullOrEmpty()) {
            pending[source] = deeplink
        } else {
            post(SaveDeeplinkAction(sourceObservers.toList(), deeplink))
        }
    }

    private fun post(action: () -> Unit) {
        handler.post { action() }
    }
}
