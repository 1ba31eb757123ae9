/*
 * Sizes the sheet from the height the content actually uses, availableHeight minus unusedHeight,
 * and returns the space left above it. A preset height wins over every other rule; otherwise the
 * height is raised to a minimum, either a ratio of availableHeight or a fixed 254 dp default, or
 * grown to the full height past 90%. The snap height follows the same 90% threshold.
 */
package com.vk.core.ui.bottomsheet.internal

import com.vk.core.util.Screen

class DynamicContentSnapStrategy @JvmOverloads constructor(
    val animateLayoutChanges: Boolean = true,
    private val defaultMinExpandedHeight: Int = MIN_EXPANDED_HEIGHT_DEFAULT // in px
) : ContentSnapStrategy() {

    override fun animateLayoutChanges(): Boolean = animateLayoutChanges

    var minHeightRatio: Float = 0f

    var presetHeight: Int = 0

    var snapRatio = DEF_SNAP_RATIO

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        var viewHeight = availableHeight - unusedHeight

        // The ratio applies only strictly between 0 and 1; e.g. ratio 0.5, available 1000 and
        // unused 600 gives used 400, raised to 500, returning 500.
        val minExpandedHeight =
            if (minHeightRatio > 0f && minHeightRatio < 1f)
                (availableHeight * minHeightRatio).toInt()
            else defaultMinExpandedHeight

        when {
            presetHeight > 0 -> viewHeight = presetHeight
            viewHeight < minExpandedHeight -> viewHeight = minExpandedHeight
            viewHeight > availableHeight * THR_MIN_SNAP_RATIO -> viewHeight = availableHeight
            else -> Unit
        }
        return availableHeight - viewHeight
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        // Snaps to snapRatio of the height only when used space exceeds 90% of it; otherwise 0.
        return if (availableHeight - unusedHeight > availableHeight * THR_MIN_SNAP_RATIO) {
            (availableHeight * snapRatio).toInt()
        } else {
            0
        }
    }

    private companion object {
        private val MIN_EXPANDED_HEIGHT_DEFAULT = Screen.dp(254)

        private const val THR_MIN_SNAP_RATIO = 0.9f

        private const val DEF_SNAP_RATIO = 0.777f
    }

}
