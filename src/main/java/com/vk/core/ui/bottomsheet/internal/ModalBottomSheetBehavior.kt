package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The behavior of a modal sheet: as [BottomSheetBehavior], except that while [interceptStrategy] is
 * set, a drag moves the sheet only when the strategy says so (e.g. not while a list inside the sheet
 * can still scroll that way).
 */
class ModalBottomSheetBehavior<V : View>(context: Context) : BottomSheetBehavior<V>(context, null) {

    /** Decides which drags the sheet takes. */
    interface InterceptTouchEventsStrategy {
        /**
         * Whether the sheet in [state] (a BottomSheetBehavior state) takes a drag of [deltaY] px since
         * the last move (negative: upwards).
         */
        fun isNeedToIntercept(state: Int, deltaY: Float): Boolean
    }

    var interceptStrategy: InterceptTouchEventsStrategy? = null

    private var lastY = 0f

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val strategy = interceptStrategy
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> if (strategy != null) {
                val deltaY = event.y - lastY
                lastY = event.y
                if (!strategy.isNeedToIntercept(state, deltaY)) return false
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
