package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A [BottomSheetBehavior] that can be locked: while locked, the user's drags don't move the sheet
 * (the sheet still moves when its state is set from code).
 */
class BottomSheetBehaviourExt<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {

    private var locked = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !locked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !locked && super.onTouchEvent(parent, child, event)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)

    companion object {
        /** The behavior of [view], which must be a child of a CoordinatorLayout with this behavior. */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): BottomSheetBehaviourExt<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? BottomSheetBehaviourExt<V>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehaviourExt")
        }
    }
}
