package ru.pelraro.march.channel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Channels over LiveData, delivering on the main thread. An event channel gives each value to the
 * observers present when it is posted; a state channel also gives its latest state to observers
 * that come later.
 */
class LiveDataChannelFactory : DataChannelFactory {

    /**
     * The screen that observes the channels now: its observers are called while it is started and
     * dropped when it is destroyed. Without one, an observer stays for the channel's life.
     */
    var lifecycleOwner: LifecycleOwner? = null

    override fun <T> createChannel(): DataChannel<T> = LiveDataChannel(EventLiveData(), this)

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> =
        StateLiveDataChannel(MutableLiveData(), comparator, this)

    private open class LiveDataChannel<T>(
        protected val liveData: MutableLiveData<T>,
        private val factory: LiveDataChannelFactory
    ) : DataChannel<T> {

        private val mainHandler = Handler(Looper.getMainLooper())

        override fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.value = value
            } else {
                mainHandler.post { liveData.value = value }
            }
        }

        override fun observe(observer: DataChannel.Observer<T>) {
            val owner = factory.lifecycleOwner
            val liveDataObserver = Observer<T> { observer.onChanged(it) }
            if (owner != null) liveData.observe(owner, liveDataObserver) else liveData.observeForever(liveDataObserver)
        }
    }

    private class StateLiveDataChannel<T>(
        liveData: MutableLiveData<T>,
        private val comparator: StateComparator<T>,
        factory: LiveDataChannelFactory
    ) : LiveDataChannel<T>(liveData, factory) {

        private var latest: T? = null

        @Synchronized
        override fun post(value: T) {
            val current = latest
            @Suppress("UNCHECKED_CAST")
            if (current != null && comparator.isSame(current as T, value)) {
                return
            }
            latest = value
            super.post(value)
        }
    }

    /**
     * LiveData that does not replay its last value to an observer added later.
     */
    private class EventLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(laterValues(observer))
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, laterValues(observer))
        }

        private fun laterValues(observer: Observer<in T>): Observer<T> {
            val startVersion = version
            return object : Observer<T> {
                private var seen = startVersion
                override fun onChanged(value: T) {
                    if (version > seen) {
                        seen = version
                        observer.onChanged(value)
                    }
                }
            }
        }
    }
}
