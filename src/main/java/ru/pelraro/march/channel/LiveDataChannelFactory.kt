package ru.pelraro.march.channel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Channels over LiveData, delivering on the main thread. An event channel gives each value to the
 * observers present when it is posted; a state channel also gives its latest state to observers
 * that come later.
 */
class LiveDataChannelFactory : DataChannelFactory {

    override fun <T> createChannel(): DataChannel<T> = LiveDataChannel(EventLiveData())

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> =
        StateLiveDataChannel(MutableLiveData(), comparator)

    private open class LiveDataChannel<T>(protected val liveData: MutableLiveData<T>) : DataChannel<T> {

        private val mainHandler = Handler(Looper.getMainLooper())

        override fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.value = value
            } else {
                mainHandler.post { liveData.value = value }
            }
        }

        override fun observe(observer: DataChannel.Observer<T>) {
            liveData.observeForever(Observer { observer.onChanged(it) })
        }
    }

    private class StateLiveDataChannel<T>(
        liveData: MutableLiveData<T>,
        private val comparator: StateComparator<T>
    ) : LiveDataChannel<T>(liveData) {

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
            val startVersion = version
            super.observeForever(object : Observer<T> {
                private var seen = startVersion
                override fun onChanged(value: T) {
                    if (version > seen) {
                        seen = version
                        observer.onChanged(value)
                    }
                }
            })
        }
    }
}
