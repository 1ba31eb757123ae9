package com.vk.core.snackbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.toActivitySafe
import com.vk.core.util.Screen

/**
 * A message card at the bottom of a window that goes away by itself after its show duration (or
 * when [hide] is called). Built with [Builder]; its content is any view.
 */
class VkSnackbar private constructor(
    private val context: Context,
    private val contentView: View,
    private val showDuration: Long,
    private val margin: Int
) {

    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hide() }
    private var container: FrameLayout? = null

    /** Whether the snackbar is on screen. */
    val isShown: Boolean
        get() = container?.parent != null

    /** Shows the snackbar in the window of the activity of its context. */
    fun show(): VkSnackbar {
        val activity = context.toActivitySafe()
            ?: throw IllegalStateException("A snackbar shown without a window needs an activity context")
        return showInWindow(activity.window)
    }

    /** Shows the snackbar at the bottom of the content of [window]. */
    fun showInWindow(window: Window): VkSnackbar {
        if (isShown) return this
        val decor = window.decorView as ViewGroup
        val parent = decor.findViewById<ViewGroup>(android.R.id.content) ?: decor
        val card = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                cornerRadius = Screen.dpFloat(CORNER_RADIUS_DP)
                setColor(context.resolveColor(R.attr.vk_background_content).takeIf { it != 0 } ?: Color.WHITE)
            }
            elevation = Screen.dpFloat(ELEVATION_DP)
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            alpha = 0f
        }
        parent.addView(
            card,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
                setMargins(margin, margin, margin, margin)
            }
        )
        container = card
        card.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).start()
        if (showDuration > 0) handler.postDelayed(hideRunnable, showDuration)
        return this
    }

    /** Takes the snackbar away; nothing happens when it isn't shown. */
    fun hide() {
        handler.removeCallbacks(hideRunnable)
        val card = container ?: return
        container = null
        card.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).withEndAction {
            (card.parent as? ViewGroup)?.removeView(card)
        }.start()
    }

    class Builder(private val context: Context) {
        private var contentView: View? = null
        private var showDuration: Long = DEFAULT_SHOW_DURATION_MS
        private var margin: Int = Screen.dp(DEFAULT_MARGIN_DP)

        /** The view the snackbar shows. */
        fun setContentView(view: View): Builder = apply { contentView = view }

        /** How long the snackbar stays, in ms; 0 or less keeps it until [VkSnackbar.hide]. */
        fun setShowDuration(durationMs: Long): Builder = apply { showDuration = durationMs }

        /** The space around the snackbar, in px. */
        fun setMargin(margin: Int): Builder = apply { this.margin = margin }

        fun create(): VkSnackbar = VkSnackbar(
            context,
            contentView ?: throw IllegalStateException("A snackbar needs a content view"),
            showDuration,
            margin
        )
    }

    private companion object {
        const val DEFAULT_SHOW_DURATION_MS = 4000L
        const val DEFAULT_MARGIN_DP = 8
        const val CORNER_RADIUS_DP = 8f
        const val ELEVATION_DP = 6f
        const val ANIMATION_DURATION_MS = 200L
    }
}
