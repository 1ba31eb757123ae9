/*
 * Ignores the measured space and sizes the sheet as a fraction of the full screen height, using
 * the whole screen in landscape. The snap height is just the height passed in.
 */
package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import com.vk.core.util.Screen

internal open class FullHeightInAlbumSnapStrategy(
    private val context: Context,
    private val percentInPortrait: Float
) : ContentSnapStrategy() {

    protected fun getPercent() =
        if (Screen.isOrientationHorizontal(context)) 1f else percentInPortrait
    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        // E.g. portrait percent 0.8 on a 2000 px screen gives 400; landscape gives 0.
        return ((1f - getPercent()) * Screen.height()).toInt()
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int = availableHeight
}
