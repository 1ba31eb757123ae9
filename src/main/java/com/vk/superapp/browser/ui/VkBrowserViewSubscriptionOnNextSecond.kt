/*
 * Pushes Unit into the shared BehaviorSubject, which keeps it as the latest value for new
 * subscribers.
 */
package com.vk.superapp.browser.ui

import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlin.Unit

private class VkBrowserViewSubscriptionOnNextSecond(
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {

    override fun invoke() {
        subject.onNext(Unit)
    }

}
