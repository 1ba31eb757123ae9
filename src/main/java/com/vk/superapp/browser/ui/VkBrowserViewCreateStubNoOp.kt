/*
 * A no-argument callback that does no work when invoked.
 */
package com.vk.superapp.browser.ui

private object VkBrowserViewCreateStubNoOp : () -> Unit {

    override fun invoke() {
        // No - op
    }

}
