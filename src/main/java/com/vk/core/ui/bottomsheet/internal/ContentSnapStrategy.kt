/*
 * Base for bottom-sheet sizing rules: subclasses compute a content value and a snap value, and
 * onViewSizeChanged writes both into a caller-owned OutParams. Content is measured against
 * availableHeight, but snap against parentHeight.
 */
package com.vk.core.ui.bottomsheet.internal

import kotlin.math.max

abstract class ContentSnapStrategy {

    open fun animateLayoutChanges(): Boolean = false

    protected abstract fun measureContentHeight(
        unusedHeight: Int,
        availableHeight: Int,
        parentWidth: Int
    ): Int

    protected abstract fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int

    fun onViewSizeChanged(
        unusedHeight: Int,
        availableHeight: Int,
        parentHeight: Int,
        parentWidth: Int,
        params: OutParams
    ) {
        // Negative results become 0, so a subclass returning -1 yields maxHeight 0.
        params.maxHeight = max(0, measureContentHeight(unusedHeight, availableHeight, parentWidth))
        params.snapHeight = measureSnapHeight(unusedHeight, parentHeight, parentWidth)
    }

    open class OutParams(
        var snapHeight: Int = 0,
        var maxHeight: Int = 0
    )

}
