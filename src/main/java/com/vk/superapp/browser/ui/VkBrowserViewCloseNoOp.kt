/*
 * A close callback that accepts the close data and ignores it.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData

private object VkBrowserViewCloseNoOp : (VkUiCloseData) -> Unit {

    override fun invoke(it: VkUiCloseData) {
        // No - op
    }

}
