/*
 * An action that does nothing when invoked, usable where a no-argument callback is required.
 */
package com.vk.superapp.browser.ui

internal object EmptySubscriptionAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
