/*
 * A no-argument callback that opens the browser view's menu popup.
 */
package com.vk.superapp.browser.ui

private class VkBrowserViewBadgesIntroHint(
    private val browserView: VkBrowserView
) : () -> Unit {

    override fun invoke() {
        browserView.showMenuPopup()
    }

}
