package ru.pelraro.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.portal.kit.bottomsheet.BottomSheet

/**
 * A drawer that slides up from the bottom of its activity: the content of getLayoutId() sits in the
 * sheet of R.layout.bottom_sheet, a tap outside the sheet hides it. The drawer starts hidden;
 * toggleAnimated/toggleWithoutAnimation open and close it.
 */
abstract class BottomDrawerFragment : Fragment(), BottomSheet {

    private var behavior: CustomBottomSheetBehavior<FrameLayout>? = null

    /**
     * Callbacks added before the view exists are attached to the behavior when it is created.
     */
    private val callbacks = ArrayList<DrawerCallback>()

    private var openOnCreate = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * True where the screen shows two panes: there the drawer opens at its full height.
     */
    open fun isSlideStackEnabled(): Boolean = false

    /**
     * Whether the user may drag the drawer.
     */
    open fun isSwipeEnabled(): Boolean = false

    /**
     * The BottomSheetBehavior state of the drawer; hidden while it has no view.
     */
    override val currentState: Int
        get() = behavior?.state ?: BottomSheetBehavior.STATE_HIDDEN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottom_sheet, container, false)
        val sheet = root.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        inflater.inflate(getLayoutId(), sheet, true)
        root.findViewById<View>(R.id.touch_outside).setOnClickListener { onViewClicked(this, it) }
        // Touches on the sheet stop there and never reach the view outside it.
        sheet.setOnTouchListener { v, event -> onViewTouched(v, event) }

        val sheetBehavior = CustomBottomSheetBehavior.from(sheet)
        sheetBehavior.isHideable = true
        sheetBehavior.skipCollapsed = isSlideStackEnabled()
        sheetBehavior.isDraggable = isSwipeEnabled()
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.addBottomSheetCallback(outsideVisibilityCallback(root))
        callbacks.forEach { sheetBehavior.addBottomSheetCallback(it) }
        behavior = sheetBehavior
        root.findViewById<View>(R.id.touch_outside).visibility = View.GONE
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (openOnCreate) {
            openOnCreate = false
            // Opened after the first layout, so that the sheet slides in from below.
            view.post { runAction { open() } }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        behavior = null
    }

    /**
     * Registers a callback built by init (see DrawerCallback.doOnStateTransitionCallback); it stays
     * until unSubscribeDragCallback removes it.
     */
    fun addBottomSheetCallback(init: DrawerCallback.() -> Unit) {
        val callback = DrawerCallback().apply(init)
        callbacks.add(callback)
        behavior?.addBottomSheetCallback(callback)
    }

    fun unSubscribeDragCallback(callback: DrawerCallback) {
        callbacks.remove(callback)
        // Callbacks unsubscribe while the behavior tells them a state; removed at once, the one after
        // would be skipped, so it leaves the behavior after that.
        view?.post { behavior?.removeBottomSheetCallback(callback) }
    }

    /**
     * Opens a hidden drawer and hides an open one, with the sliding animation.
     */
    override fun toggleAnimated() {
        if (behavior == null) {
            openOnCreate = !openOnCreate
        } else if (currentState == BottomSheetBehavior.STATE_HIDDEN) {
            open()
        } else {
            hide()
        }
    }

    /**
     * Like toggleAnimated, but the drawer is out of sight while it moves.
     */
    fun toggleWithoutAnimation() {
        val root = view
        if (behavior == null || root == null) {
            openOnCreate = !openOnCreate
            return
        }
        root.visibility = View.INVISIBLE
        addBottomSheetCallback {
            doOnStateTransitionCallback { _, newState ->
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                    unSubscribeDragCallback(this)
                    runAction { root.visibility = View.VISIBLE }
                }
            }
        }
        toggleAnimated()
    }

    private fun open() {
        behavior?.state = if (isSlideStackEnabled()) {
            BottomSheetBehavior.STATE_EXPANDED
        } else {
            BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun hide() {
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The view outside the sheet takes taps (to hide the drawer) only while the drawer is shown.
     */
    private fun outsideVisibilityCallback(root: View) = DrawerCallback().apply {
        doOnStateTransitionCallback { _, newState ->
            root.findViewById<View>(R.id.touch_outside).visibility =
                if (newState == BottomSheetBehavior.STATE_HIDDEN) View.GONE else View.VISIBLE
        }
    }

    /**
     * A sheet callback that passes the state transitions to the function given to
     * doOnStateTransitionCallback.
     */
    class DrawerCallback : BottomSheetBehavior.BottomSheetCallback() {

        private var onStateTransition: ((View, Int) -> Unit)? = null

        fun doOnStateTransitionCallback(block: (bottomSheet: View, newState: Int) -> Unit) {
            onStateTransition = block
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateTransition?.invoke(bottomSheet, newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Only settled states are passed on; the drag positions in between are not.
        }
    }

    companion object {

        @JvmStatic
        fun onViewClicked(fragment: BottomDrawerFragment, view: View) {
            fragment.hide()
        }

        @JvmStatic
        fun runAction(action: () -> Unit) {
            action()
        }

        @JvmStatic
        fun onViewTouched(view: View, event: MotionEvent): Boolean = true
    }
}
