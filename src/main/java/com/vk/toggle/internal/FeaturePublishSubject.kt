/*
 * Broadcasts feature events, such as a completed sync, to subscribers. A serialized PublishSubject
 * lets publishEvent be called from several threads, and a subscriber only receives events
 * published after it subscribes.
 */
package com.vk.toggle.internal

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

internal class FeaturePublishSubject {

    open class FeatureSubjectEvent

    class FeatureSyncCompletedEvent : FeatureSubjectEvent()

    @Suppress("RxReturnValueIgnored")
    private val subject = PublishSubject.create<FeatureSubjectEvent>().toSerialized()

    val events: Observable<FeatureSubjectEvent>
        get() = subject

    fun publishEvent(o: FeatureSubjectEvent) {
        subject.onNext(o)
    }
}
