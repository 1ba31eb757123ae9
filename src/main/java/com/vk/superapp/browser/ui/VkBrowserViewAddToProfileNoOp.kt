/*
 * A function object that takes no arguments and does nothing when invoked.
 */
package com.vk.superapp.browser.ui

private object VkBrowserViewAddToProfileNoOp : (() -> Unit) {

    override fun invoke() {
        // No - op
    }

}
