/*
 * Reports the space left above a view of its own measured height, measuring it unconstrained first
 * if it has no size yet, and never sets a snap height.
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View

class ConsentSnapStrategy(
    private val view: View
) : ContentSnapStrategy() {

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        var viewHeight = view.measuredHeight

        if (viewHeight == 0) {
            view.measure(0, 0)
            viewHeight = view.measuredHeight
        }
        return availableHeight - viewHeight
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int = 0
}
