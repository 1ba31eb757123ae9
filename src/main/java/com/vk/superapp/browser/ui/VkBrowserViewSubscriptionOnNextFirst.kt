/*
 * Emits Unit into the shared BehaviorSubject. That Unit also becomes the value replayed to anyone
 * who subscribes later.
 */
package com.vk.superapp.browser.ui

import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlin.Unit

private class VkBrowserViewSubscriptionOnNextFirst(
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {

    override fun invoke() {
        subject.onNext(Unit)
    }

}
