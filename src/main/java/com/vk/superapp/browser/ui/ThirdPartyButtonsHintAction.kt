/*
 * When invoked, opens the browser view's menu popup.
 */
package com.vk.superapp.browser.ui

internal class ThirdPartyButtonsHintAction(
    private val browserView: VkBrowserView
) : () -> Unit {

    override fun invoke() {
        browserView.showMenuPopup()
    }
}
