/*
 * onBoundsChange rebuilds the outline into the one cached path, and draw only fills that path, so
 * the curve is computed once per size rather than on every frame. Alpha and color filter are set
 * on the paint and ask for a redraw. Empty bounds leave the path empty, and nothing is drawn.
 */
package com.vk.core.drawable.squircle

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

/**
 * A squircle filled with [color]: the superellipse |x|^n + |y|^n = 1 stretched over the bounds, with
 * [round] as its exponent n (2 draws an ellipse; the larger n, the closer to a rectangle).
 */
class SquircleColorDrawable(
    private val round: Double = DEFAULT_ROUND,
    color: Int
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }
    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        buildPath(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private fun buildPath(bounds: Rect) {
        path.reset()
        if (bounds.isEmpty) return
        val rx = bounds.width() / 2.0
        val ry = bounds.height() / 2.0
        val cx = bounds.exactCenterX().toDouble()
        val cy = bounds.exactCenterY().toDouble()
        // Points are x = sign(cos t)·|cos t|^(2/n): round 2 gives exponent 1, a plain ellipse;
        // round 4 gives 0.5, which pushes points toward the corners.
        val exponent = 2.0 / round
        // 0..STEPS makes 129 points; the last one, at 2π, lands on the first.
        for (step in 0..STEPS) {
            val angle = 2 * Math.PI * step / STEPS
            val c = cos(angle)
            val s = sin(angle)
            // pow runs on the absolute value, and sign puts the point back in its quadrant.
            val x = (cx + rx * sign(c) * abs(c).pow(exponent)).toFloat()
            val y = (cy + ry * sign(s) * abs(s).pow(exponent)).toFloat()
            if (step == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    private companion object {
        const val DEFAULT_ROUND = 3.9
        const val STEPS = 128
    }
}
