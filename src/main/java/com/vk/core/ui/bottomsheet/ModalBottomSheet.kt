package com.vk.core.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior

/**
 * A modal sheet that slides up from the bottom of the screen with a view or a list in it. Built and
 * shown with [Builder]; its dialog is a [ModalBottomSheetDialog].
 */
class ModalBottomSheet : BaseModalDialogFragment() {

    private var params: Params? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and listeners don't survive re-creation: a re-created sheet closes.
        if (params == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = params ?: return super.onCreateDialog(savedInstanceState)
        isCancelable = params.cancelable
        return ModalBottomSheetDialog(requireContext(), params)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        params?.onCancelListener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        params?.onDismissListener?.invoke()
    }

    /** Slides the sheet away, as if the user dragged it down. */
    fun hide() {
        val dialog = dialog as? ModalBottomSheetDialog
        if (dialog != null && dialog.isShowing) dialog.hideSheet() else dismissAllowingStateLoss()
    }

    /** Lets [strategy] decide which drags move the sheet (see [ModalBottomSheetBehavior]). */
    fun setInterceptStrategy(strategy: ModalBottomSheetBehavior.InterceptTouchEventsStrategy?) {
        (dialog as? ModalBottomSheetDialog)?.setInterceptStrategy(strategy)
    }

    /** What a sheet shows and how it behaves, as its [Builder] set it. */
    class Params {
        var owner: ModalBottomSheet? = null
        var view: View? = null
        var adapter: RecyclerView.Adapter<*>? = null
        var adapterHasFixedSize = false
        var fullWidthView = false
        var backgroundColor: Int? = null
        var handleToolbar = true
        var withoutToolbar = false
        var separatorShadowMode = true
        var contentTopPadding = 0
        var contentBottomPadding = 0
        var expandedOnAppear = false
        var snapStrategy: ContentSnapStrategy? = null
        var cancelable = true
        var hideSystemNavBar = false
        var windowFullscreen = false
        var onCancelListener: ModalDialogInterface.OnCancelListener? = null
        var onDismissListener: (() -> Unit)? = null
        var onShowListener: ModalDialogInterface.OnShowListener? = null
        var recyclerScrollListener: ((RecyclerViewState) -> Unit)? = null
        var insetsListener: ((View, WindowInsetsCompat) -> WindowInsetsCompat)? = null
    }

    /**
     * Sets up a sheet in [context] (an activity, or a context that wraps one); [tracker] hears when it
     * opens and closes.
     */
    class Builder(
        private val context: Context,
        private val tracker: TrackingEventDelegate? = null
    ) {
        private val params = Params()

        /** The view the sheet shows. */
        fun setView(view: View): Builder = apply { params.view = view }

        /** A list the sheet shows; [hasFixedSize] when its items never change the list's size. */
        fun setAdapter(adapter: RecyclerView.Adapter<*>, hasFixedSize: Boolean): Builder = apply {
            params.adapter = adapter
            params.adapterHasFixedSize = hasFixedSize
        }

        /** The sheet spans the whole screen width, also on wide screens. */
        fun withFullWidthView(): Builder = apply { params.fullWidthView = true }

        fun setBackgroundColor(color: Int): Builder = apply { params.backgroundColor = color }

        /** Whether the sheet has a drag handle at its top. */
        fun setHandleToolbar(handleToolbar: Boolean): Builder = apply { params.handleToolbar = handleToolbar }

        /** A sheet without toolbar has neither handle nor separator above its content. */
        fun setWithoutToolbar(withoutToolbar: Boolean): Builder = apply { params.withoutToolbar = withoutToolbar }

        /** Whether a separator line divides the toolbar from the content. */
        fun setSeparatorShadowMode(separatorShadowMode: Boolean): Builder = apply { params.separatorShadowMode = separatorShadowMode }

        fun setContentTopPadding(padding: Int): Builder = apply { params.contentTopPadding = padding }

        fun setContentBottomPadding(padding: Int): Builder = apply { params.contentBottomPadding = padding }

        /** The sheet opens expanded rather than at its snap height. */
        fun setExpandedOnAppear(expanded: Boolean): Builder = apply { params.expandedOnAppear = expanded }

        /** Sizes the sheet by [strategy]: the offset of its top when expanded and its snap height. */
        fun fullScreen(strategy: ContentSnapStrategy): Builder = apply { params.snapStrategy = strategy }

        fun setOnCancelListener(listener: ModalDialogInterface.OnCancelListener): Builder = apply { params.onCancelListener = listener }

        fun setOnDismissListener(listener: () -> Unit): Builder = apply { params.onDismissListener = listener }

        fun setOnShowListener(listener: ModalDialogInterface.OnShowListener): Builder = apply { params.onShowListener = listener }

        /** Hears which ways the sheet's list can still scroll, after each scroll. */
        fun setRecyclerScrollListener(listener: (RecyclerViewState) -> Unit): Builder = apply { params.recyclerScrollListener = listener }

        /** Lets [listener] change the window insets the sheet lays itself out by. */
        fun setOnApplyWindowInsetsListener(listener: (View, WindowInsetsCompat) -> WindowInsetsCompat): Builder =
            apply { params.insetsListener = listener }

        /** Hides the navigation bar while the sheet is shown (it comes back on a swipe). */
        fun hideSystemNavBar(): Builder = apply { params.hideSystemNavBar = true }

        /** Hides the status bar while the sheet is shown. */
        fun setWindowFullscreen(): Builder = apply { params.windowFullscreen = true }

        /** Shows the sheet in the activity of the builder's context, under [tag]. */
        fun show(tag: String): ModalBottomSheet {
            val activity = context.findFragmentActivity()
                ?: throw IllegalStateException("A modal bottom sheet needs a FragmentActivity context")
            val sheet = ModalBottomSheet()
            params.owner = sheet
            sheet.params = params
            sheet.trackingEventDelegate = tracker
            sheet.show(activity.supportFragmentManager, tag)
            return sheet
        }

        private fun Context.findFragmentActivity(): FragmentActivity? {
            var current: Context? = this
            while (current != null) {
                if (current is FragmentActivity) return current
                current = (current as? ContextWrapper)?.baseContext
            }
            return null
        }
    }
}
