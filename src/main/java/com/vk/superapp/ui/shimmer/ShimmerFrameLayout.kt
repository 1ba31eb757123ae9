package com.vk.superapp.ui.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

/**
 * A frame whose content shimmers while loading: the content is painted over in the shimmer's base
 * color, and a band of its highlight color sweeps across it again and again. Only what the children
 * draw is painted over, so their shapes show through.
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private val shaderMatrix = Matrix()
    private var shimmer: Shimmer? = null
    private var animator: ValueAnimator? = null
    private var progress = 0f

    init {
        setWillNotDraw(false)
    }

    /** Whether the band is sweeping. */
    val isShimmerStarted: Boolean
        get() = animator?.isStarted == true

    /** Sets how the content shimmers; a running shimmer goes on with the new look. */
    fun setShimmer(shimmer: Shimmer?): ShimmerFrameLayout {
        val wasStarted = isShimmerStarted
        stopShimmer()
        this.shimmer = shimmer
        updateShader()
        if (wasStarted) startShimmer()
        invalidate()
        return this
    }

    fun startShimmer() {
        val shimmer = shimmer ?: return
        if (isShimmerStarted) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = shimmer.durationMs
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopShimmer() {
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val shimmer = shimmer
        if (shimmer == null || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        canvas.drawColor(shimmer.baseColor, PorterDuff.Mode.SRC_IN)
        if (isShimmerStarted) {
            val bandWidth = width * shimmer.widthRatio
            // The band starts fully left of the view and ends fully right of it.
            val offset = -bandWidth + (width + 2 * bandWidth) * progress
            shaderMatrix.setRotate(shimmer.tilt, width / 2f, height / 2f)
            shaderMatrix.preTranslate(offset, 0f)
            paint.shader?.setLocalMatrix(shaderMatrix)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
        canvas.restoreToCount(layer)
    }

    private fun updateShader() {
        val shimmer = shimmer
        if (shimmer == null || width == 0) {
            paint.shader = null
            return
        }
        val bandWidth = width * shimmer.widthRatio
        paint.shader = LinearGradient(
            0f, 0f, bandWidth, 0f,
            intArrayOf(shimmer.baseColor, shimmer.highlightColor, shimmer.baseColor),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }
}
