package ru.pelraro.march.channel

/**
 * Carries values from an interactor to whoever observes it; observers are called on the main
 * thread.
 */
interface DataChannel<T> {

    fun post(value: T)

    fun observe(observer: Observer<T>)

    fun interface Observer<T> {
        fun onChanged(value: T)
    }
}
