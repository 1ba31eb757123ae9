/*
 * Tracks full-screen video on the browser view and sets the host activity's orientation. Opening a
 * video unlocks rotation, and hiding it forces portrait.
 */
package com.vk.superapp.browser.ui

import android.content.pm.ActivityInfo
import android.widget.FrameLayout

import com.vk.core.extensions.isVisible

private class VkBrowserViewFullScreenVideoCallback(
    private val layout: FrameLayout,
    private val browserView: VkBrowserView
) : VkBrowserView.OnFullScreenVideoCallback {

    override fun onVideoOpened() {
        // An opened video is ignored while the layout is not visible, so neither the flag nor the
        // orientation changes. A null activity also leaves the orientation unchanged.
        if (layout.isVisible) {
            browserView.isFullScreenVideo = true
            browserView.activity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Hiding always resets the flag and asks for portrait, even if the matching open was skipped.
     */
    override fun onVideoHidden() {
        browserView.isFullScreenVideo = false
        browserView.activity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

}
