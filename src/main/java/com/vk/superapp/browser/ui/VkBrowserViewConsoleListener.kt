/*
 * A click handler that first allows the console on the browser view and then shows its console
 * button.
 */
package com.vk.superapp.browser.ui

import android.view.View

private class VkBrowserViewConsoleListener(private val browserView: VkBrowserView) : ((View) -> Unit) {

    override fun invoke(v: View) {
        browserView.isConsoleAllowed = true
        browserView.showConsoleButton()
    }

}
