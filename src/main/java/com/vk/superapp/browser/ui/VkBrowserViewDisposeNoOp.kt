/*
 * A no-argument dispose callback that does nothing when invoked.
 */
package com.vk.superapp.browser.ui

private object VkBrowserViewDisposeNoOp : () -> Unit {

    override fun invoke() {
        // No - op
    }

}
