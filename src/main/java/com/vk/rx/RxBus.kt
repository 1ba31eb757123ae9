package com.vk.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Please refer to RxJava Subject PublishSubject to understand how to register and post notification
 */
class RxBus<T : Any> {
    /**
     * Exposed as Observable so subscribers cannot push events; late subscribers miss events
     * already published.
     */
    val events: Observable<T>
        get() = subject
    private val subject: PublishSubject<T> = PublishSubject.create()
    fun publishEvent(event: T) {
        subject.onNext(event)
    }

    companion object {
        /**
         * Shared untyped bus for all callers.
         */
        @Deprecated("")
        val instance = RxBus<Any>()
    }
}
