/*
 * A vertical layout that inflates a label above a progress bar and remembers the last progress
 * value, so each change animates from that value. setState applies text, animated progress and one
 * color to both the label text and the bar tint.
 */
package com.vk.auth.enterpassword

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.vk.auth.common.R
import com.vk.superapp.utils.styledSak
import kotlin.jvm.JvmOverloads

open class VkEnterPasswordProgressBarView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(ctx.styledSak(), attrs, defStyleAttr, defStyleAttr) {

    /**
     * Start value of the next animation; it is replaced by the target as soon as an animation
     * starts, not when it ends.
     */
    private var currentProgress: Int = 0

    private val textView: TextView
    private val progressBar: ProgressBar

    init {
        val inflatedView = LayoutInflater.from(context).inflate(
            R.layout.vk_auth_password_progress_bar_layout, this, true
        )

        orientation = VERTICAL

        textView = inflatedView.findViewById(R.id.text)
        progressBar = inflatedView.findViewById(R.id.progress)

        // Must run after both views are bound; it animates from 0 to 0.
        setProgress(0)
    }

    // Animates the bar from the last set value to the new one
    fun setProgress(@IntRange progress: Int) {
        ObjectAnimator.ofInt(progressBar, "progress", currentProgress, progress)
            .setDuration(250L)
            .start()

        // A call made mid-animation starts from this target, not from the value currently shown.
        currentProgress = progress
    }

    fun setState(text: CharSequence, progress: Int, @ColorInt color: Int) {
        setText(text)
        setProgress(progress)
        setTextColor(color)
        // The bar tint uses the same color as the label.
        progressBar.progressTintList = ColorStateList.valueOf(color)
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    companion object

}
