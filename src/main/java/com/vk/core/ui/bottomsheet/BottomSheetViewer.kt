/*
 * Shows a modal bottom sheet in its own panel window, added through the activity's WindowManager
 * above a dim layer and a controls layer. The callback fills the sheet and controls containers
 * during construction. It also supplies window params, content height and initial state, and
 * receives show, hide, slide, expand and collapse events. show() adds the root view, and after
 * layout moves the sheet from hidden to the initial state. Reaching hidden later removes the view,
 * which fires onHide. Window insets drive paddings and locking, and every layout recomputes the
 * peek height.
 */
package com.vk.core.ui.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.FloatRange
import androidx.appcompat.widget.ListPopupWindow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.extensions.doOnEachLayout
import com.vk.core.extensions.doOnKeyBack
import com.vk.core.extensions.setPaddingBottom
import com.vk.core.extensions.setPaddingTop
import com.vk.core.ui.R
import com.vk.core.ui.bottomsheet.internal.BottomSheetBehaviourExt
import com.vk.core.ui.ext.onApplyWindowInsets
import com.vk.core.ui.ext.runOnLayout
import com.vk.core.util.Screen

class BottomSheetViewer(
    activity: Activity,
    private val callback: Callback
) {

    private val windowManager = activity.windowManager
    /**
     * Inflated with no parent because the view is added straight to the window manager, not into
     * another hierarchy.
     */
    @SuppressLint("InflateParams")
    private val rootView = activity.layoutInflater.inflate(R.layout.modal_viewer_layout, null)
    private val dimView = rootView.findViewById<View>(R.id.bv_dim)
    private val bottomSheetContainer = rootView.findViewById<FrameLayout>(R.id.bv_bottom_sheet_container)
    private val controlsView = rootView.findViewById<FrameLayout>(R.id.bv_controls)
    private val bottomSheetBehaviour = BottomSheetBehaviourExt.from(bottomSheetContainer)

    /**
     * Last insets received; isKeyboardVisible reads its bottom.
     */
    private var insetsRect = Rect()
    /**
     * Last offset from the behaviour: -1..0 between hidden and collapsed, 0..1 between collapsed
     * and expanded.
     */
    private var slideOffset = 0f

    /**
     * Peek height last requested, so repeated layouts with the same height do nothing.
     */
    private var lastPeekHeight = 0
    /**
     * Running peek-height animation, if any; cancelled on a new peek height or any state change.
     */
    private var animator: Animator? = null

    private val listPopupWindow: ListPopupWindow? = null

    val offset get() = slideOffset
    val isExpanded get() = bottomSheetBehaviour.state == BottomSheetBehavior.STATE_EXPANDED

    interface Callback {
        fun onShow() {}
        fun onApplyValue() {}
        fun onHide() {}
        fun onExpand() {}
        fun onCollapse() {}
        fun onSlide(@FloatRange offset: Float)

        fun contentHeight() = -1
        val contentBottomExtraPadding get() = 0
        val initialBottomSheetState get() = BottomSheetBehavior.STATE_COLLAPSED

        /**
         * Controls whether the bottom sheet behaviour is locked
         */
        fun shouldLockState() = false

        /**
         * Method to add views on `controlsView`
         *
         * @param parent - control view
         */
        fun addControlsView(parent: ViewGroup) {}

        /**
         * Method to add views on `bottomSheetContainer`
         *
         * @param parent - bottom sheet container view
         */
        fun addContentView(parent: ViewGroup) {}

        /**
         * Returns window layout parameters
         *
         * @see WindowManager.LayoutParams
         */
        fun getWindowLayoutParams(): WindowManager.LayoutParams {
            // Full-screen panel with FLAG_ALT_FOCUSABLE_IM set, which isKeyboardOnTopDisabled
            // reads as keyboard-on-top disabled.
            return WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.RGBA_8888
            ).apply {
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
            }
        }
    }

    init {
        callback.addContentView(bottomSheetContainer)
        callback.addControlsView(controlsView)

        bottomSheetBehaviour.apply {
            // Starts hidden so show() can move it to the initial state; the behaviour callback is
            // registered later in setUpListeners, so this does not reach the removeView in
            // onStateChanged.
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        rootView.onApplyWindowInsets {
            val insets = this
            insetsRect.set(insets)
            controlsView.setPaddingTop(insets.top)
            bottomSheetContainer.setPaddingTop(insets.top)

            // With keyboard-on-top enabled and the keyboard up, the bottom padding keeps its
            // previous value instead of taking the keyboard-sized inset. For example, a 48
            // navigation inset stays 48 when an 800 keyboard inset arrives.
            if (isKeyboardOnTopDisabled() || !isKeyboardVisible()) {
                bottomSheetContainer.setPaddingBottom(insets.bottom)
                controlsView.setPaddingBottom(insets.bottom)
            }

            // The sheet is locked while the keyboard is up; on close the callback's lock is
            // restored and focus returns to the root view.
            if (isKeyboardVisible()) {
                onKeyboardOpened()
            } else {
                onKeyboardClosed()
            }
        }

        // Content height can change with any layout, so the peek height is recomputed every time.
        rootView.doOnEachLayout {
            updatePeekHeight()
        }

        // Attach and detach follow addView in show() and removeView on the hidden state.
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) = callback.onShow()
            override fun onViewDetachedFromWindow(v: View?) = callback.onHide()
        })

        // Focus lets the root view receive the back key handled in setUpListeners.
        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()

        setUpListeners()
    }

    private fun onKeyboardClosed() {
        bottomSheetBehaviour.setLocked(callback.shouldLockState())
        rootView.requestFocus()
    }

    private fun onKeyboardOpened() {
        if (rootView.isAttachedToWindow) {
            bottomSheetBehaviour.setLocked(true)
        }
    }

    /**
     * Sums content height, extra padding and both container paddings; for example, 300 + 16 + 48 +
     * 24 gives 388. When collapsed, the change animates over 100 from the current peek height; in
     * other states it is set at once.
     */
    private fun updatePeekHeight() {
        val height = callback.contentHeight() +
                callback.contentBottomExtraPadding +
                bottomSheetContainer.paddingBottom +
                bottomSheetContainer.paddingTop

        if (lastPeekHeight == height) return
        lastPeekHeight = height

        animator?.cancel()

        if (bottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
            animator = ValueAnimator
                .ofInt(bottomSheetBehaviour.peekHeight, height)
                .setDuration(100).apply {
                    addUpdateListener { onPeekAnimationUpdate(it) }
                    start()
                }
        } else {
            bottomSheetBehaviour.peekHeight = height
        }
    }

    private fun onPeekAnimationUpdate(it: ValueAnimator) {
        bottomSheetBehaviour.peekHeight = it.animatedValue as Int
    }

    private fun onDimClick() {
        callback.onApplyValue()
        hide()
    }

    // A bottom inset above 100dp means the keyboard is shown
    private fun isKeyboardVisible() = insetsRect.bottom > Screen.dp(100)
    /**
     * Casts the root view's params, so it needs the view to have been added through windowManager.
     */
    private fun isKeyboardOnTopDisabled() =
        ((rootView.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) != 0

    private fun setUpListeners() {
        // Back dismisses the popup first, else collapses an expanded sheet, else hides. The event
        // is consumed in every case.
        rootView.doOnKeyBack {
            when {
                listPopupWindow?.isShowing == true -> listPopupWindow?.dismiss()
                isExpanded -> collapse()
                else -> hide()
            }
            true
        }

        dimView.setOnClickListener { onDimClick() }

        bottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this@BottomSheetViewer.slideOffset = slideOffset
                callback.onSlide(slideOffset)

                // Exact comparisons, so these fire only when the offset lands exactly on a bound.
                if (slideOffset == 1f) callback.onExpand()
                if (slideOffset == 0f) callback.onCollapse()

                // Both layers fade only below collapsed: an offset of -0.25 gives alpha 0.75, and
                // -1 (hidden) gives 0.
                dimView.alpha = if (slideOffset < 0f) 1 + slideOffset else 1f
                controlsView.alpha = if (slideOffset < 0f) 1 + slideOffset else 1f

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Re-applies the callback's lock on each state change, replacing any keyboard
                // lock.
                bottomSheetBehaviour.setLocked(callback.shouldLockState())
                animator?.cancel()
                // Removing the view detaches it, which delivers onHide through the attach
                // listener.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) windowManager.removeView(rootView)
            }

        })
    }

    /**
     * When already collapsed, the behaviour emits no slide, so onSlide(0f) is reported directly.
     */
    fun collapse() {
        if (bottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
            callback.onSlide(0f)
        } else {
            bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * When already expanded, onSlide(1f) is reported directly for the same reason.
     */
    fun expand() {
        if (bottomSheetBehaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
            callback.onSlide(1f)
        } else {
            bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun hide() {
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Re-runs the insets listener, recomputing paddings and keyboard locking.
     */
    fun notifyWindowInsetsChange() {
        rootView.requestApplyInsets()
    }

    /**
     * Enabling clears FLAG_ALT_FOCUSABLE_IM and disabling sets it. updateViewLayout pushes the
     * change to the live window, so show() must have been called first.
     */
    fun setKeyboardOnTopEnabled(enabled: Boolean) {
        (rootView.layoutParams as WindowManager.LayoutParams).apply {
            if (enabled) {
                flags = flags and WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM.inv()
            } else {
                flags = flags or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            }
            windowManager.updateViewLayout(rootView, this)
        }

        bottomSheetBehaviour.setLocked(isKeyboardVisible())
    }

    fun setWindowBackground(drawable: Drawable?) {
        dimView.background = drawable
    }

    /**
     * The state change is deferred through runOnLayout with 50, so the behaviour works on a
     * laid-out sheet.
     */
    fun show() {
        windowManager.addView(rootView, callback.getWindowLayoutParams())
        // onShow() is delivered by the attach listener once the view is attached.

        rootView.runOnLayout({
            bottomSheetBehaviour.state = callback.initialBottomSheetState
        }, 50)
    }

    fun updateLockState(lock: Boolean) {
        // && binds tighter than ||: the sheet locks when the keyboard is visible with
        // keyboard-on-top disabled, or whenever lock is true.
        bottomSheetBehaviour.setLocked(isKeyboardVisible() && isKeyboardOnTopDisabled() || lock)
    }

}
