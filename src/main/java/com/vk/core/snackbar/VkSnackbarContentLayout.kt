/*
 * Lays out a snackbar message and action button side by side, and switches to a stacked layout
 * when they do not fit. The text colors come from theme attributes at construction. onMeasure
 * first measures the row horizontally. If the message wraps past two lines or the action is wider
 * than 172dp, it changes orientation, gravity, layout params and padding, then measures again. The
 * start margin is set separately through updateMarginStart, depending on whether an image is
 * shown.
 */
package com.vk.core.snackbar

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.vk.core.extensions.setMarginStart
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase

@Suppress("unused")
class VkSnackbarContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val actionView: TextView

    init {
        inflate(context, R.layout.vk_snackbar_content, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        titleView = findViewById(R.id.tv_message)
        // If the theme attribute cannot be resolved, the failure is only logged and the layout's
        // own text color stays.
        runCatching {
            titleView.setTextColor(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary))
        }.onFailure {
            Log.e("VkSnackbarContentLayout", it.message, it)
        }

        actionView = findViewById(R.id.btn_action)
        runCatching {
            actionView.setTextColor(VkThemeHelperBase.resolveColor(context, R.attr.vk_accent))
        }.onFailure {
            Log.e("VkSnackbarContentLayout", it.message, it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stack the message above the action when the message wraps past two lines or the action is too wide
        if (orientation != VERTICAL && (titleView.layout.lineCount > 2 || actionView.measuredWidth > maxStackedWidth)) {
            orientation = VERTICAL
            gravity = Gravity.START
            val actionVisible = actionView.visibility == VISIBLE
            titleView.layoutParams = titleView.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Pulls the action back by the 16dp start padding that the row used, so it lines up
            // with the message's start edge.
            actionView.setMarginStart(-defaultMarginStart)
            setPaddingRelative(
                0,
                stackedPaddingTop,
                defaultMarginStart,
                if (actionVisible) {
                    titleView.setPaddingRelative(0, 0, 0, tinyPadding)
                    smallPadding
                } else {
                    stackedPaddingTop
                }
            )
            // A second pass is required because orientation, params and padding changed after the
            // first measure. Without it, the measured sizes would still describe the horizontal
            // row.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Uses a 12dp start margin when an image sits before the content and 16dp otherwise.
     */
    fun updateMarginStart(imageVisible: Boolean) {
        setMarginStart(if (imageVisible) compactMarginStart else defaultMarginStart)
    }

    /**
     * These sizes are computed once, when the companion object is initialized.
     */
    companion object {
        private val defaultMarginStart = Screen.dp(16)
        private val stackedPaddingTop = Screen.dp(13)
        private val compactMarginStart = Screen.dp(12)
        private val smallPadding = Screen.dp(6)
        private val tinyPadding = Screen.dp(2)
        private val maxStackedWidth = Screen.dp(172)
    }
}
