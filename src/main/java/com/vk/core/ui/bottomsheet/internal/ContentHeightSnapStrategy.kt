/*
 * Sizes the sheet from a single view's measured height plus vertical padding, clamped between a
 * one-dp minimum and the full available height. The value returned is the space left above that
 * content, never below anchorHeight. A snap height is used only when given, or when the content
 * nearly fills the screen.
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View
import com.vk.core.util.Screen
import kotlin.math.max

class ContentHeightSnapStrategy(
    val view: View,
    private val verticalPadding: Int = 0,
    private val snapHeight: Int = -1,
    private val anchorHeight: Int = 0,
    private val animateLayoutChanges: Boolean = false
) : ContentSnapStrategy() {

    override fun animateLayoutChanges(): Boolean = animateLayoutChanges

    private var snapRatio = 0.777f

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        var viewHeight = view.measuredHeight
        if (viewHeight == 0) {
            view.measure(0, 0)
            viewHeight = view.measuredHeight
        }
        viewHeight += verticalPadding

        if (viewHeight < minContentHeight) {
            viewHeight = minContentHeight
        } else {
            // Content taller than 90% of the space is treated as filling it all, e.g. available
            // 1000 and view 950 gives 1000, so the result is max(0, anchorHeight).
            if ((viewHeight > availableHeight * 0.9f)) {
                viewHeight = availableHeight
            }
        }
        return max(availableHeight - viewHeight, anchorHeight)
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        if (snapHeight >= 0) {
            return snapHeight
        } else if (availableHeight - unusedHeight > 0.9f * availableHeight) {
            return (availableHeight * snapRatio).toInt()
        }
        return 0
    }

    private companion object {
        private val minContentHeight = Screen.dp(1) // minimal content height
    }
}
