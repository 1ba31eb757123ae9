/*
 * Fades a view out while enlarging it, and makes it invisible once the animation has finished.
 */
package com.vk.superapp.browser.ui

import android.view.View

import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import com.vk.core.extensions.setInvisible

private class VkBrowserViewAnimateDisappearance(
    private val interpolator: FastOutLinearInInterpolator
) : ((View) -> Unit) {

    override fun invoke(v: View) {
        animateDisappearance(v)
    }

    /**
     * Alpha goes to 0 and scale goes to 1.3 over 350 ms. The view is hidden only in the end
     * action, so it keeps its place in the layout while it fades.
     */
    private fun animateDisappearance(view: View) {
        view.animate()
            .alpha(0f)
            .scaleX(1.3f)
            .scaleY(1.3f)
            .setDuration(350)
            .setInterpolator(interpolator)
            .withEndAction { hideView(view) }
            .start()
    }

    private fun hideView(view: View) {
        view.setInvisible()
    }

}
