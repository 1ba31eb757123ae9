/*
 * Sets the snap height to a fraction of the available height plus 16 dp, never below
 * minSnapHeight. Its content value is -1, which onViewSizeChanged turns into maxHeight 0.
 */
package com.vk.core.ui.bottomsheet.internal

import com.vk.core.util.Screen
import kotlin.math.max

class PeekHeightSnapStrategy(private val peekHeightRation: Float = 0.5F, private val minSnapHeight: Int = 0) : ContentSnapStrategy() {

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int = -1

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        val ratioHeight = (availableHeight * peekHeightRation).toInt()
        val fixedHeight = ratioHeight + Screen.dp(16)

        // Same as max(fixedHeight, minSnapHeight); e.g. 1000 px at ratio 0.5 gives 500 plus 16 dp.
        return max(fixedHeight, if (fixedHeight > minSnapHeight) fixedHeight else minSnapHeight)
    }
}
