package com.vk.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

abstract class InitialValueObservable<T : Any> : Observable<T>() {
    /**
     * Subscribes the listener and then emits the initial value.
     *
     * @param observer The observer to which this Observable is to subscribe.
     */
    protected override fun subscribeActual(observer: Observer<in T>) {
        // The listener is attached before the initial value is emitted, so a value arriving in
        // between can reach the observer ahead of the initial one.
        subscribeListener(observer)
        observer.onNext(initialValue)
    }

    /**
     * Subscribes observer to the underlying source of values.
     *
     * @param observer The observer to which this Observable is to subscribe.
     */
    protected abstract fun subscribeListener(observer: Observer<in T>)

    /**
     * Returns an observable that attaches the listener only, so subscribers see later values but
     * never initialValue.
     */
    fun skipInitialValue(): Observable<T> {
        return Skipped()
    }

    protected abstract val initialValue: T

    private inner class Skipped : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) {
            subscribeListener(observer)
        }
    }
}
