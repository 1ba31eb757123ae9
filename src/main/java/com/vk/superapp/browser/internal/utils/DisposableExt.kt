package com.vk.superapp.browser.internal.utils

import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.rxjava3.disposables.Disposable

/** Ties the subscription to the screen's life; with no screen left it is disposed at once. */
fun Disposable.disposeOnDestroyOf(view: VkUiView?) {
    if (view == null) {
        dispose()
    } else {
        view.disposeOnDestroy(this)
    }
}
