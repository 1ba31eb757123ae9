package com.vk.superapp.ui.shimmer

import androidx.annotation.ColorInt

/**
 * How a [ShimmerFrameLayout] shimmers: a band of [highlightColor] sweeps over its content (drawn in
 * [baseColor] beneath) from start to end every [durationMs], tilted by [tilt] degrees.
 */
class Shimmer private constructor(
    @ColorInt val baseColor: Int,
    @ColorInt val highlightColor: Int,
    val durationMs: Long,
    val tilt: Float,
    val widthRatio: Float
) {

    class Builder {
        @ColorInt
        private var baseColor: Int = 0x4C000000
        @ColorInt
        private var highlightColor: Int = 0x00000000
        private var durationMs: Long = DEFAULT_DURATION_MS
        private var tilt: Float = DEFAULT_TILT
        private var widthRatio: Float = DEFAULT_WIDTH_RATIO

        fun setBaseColor(@ColorInt color: Int): Builder = apply { baseColor = color }

        fun setHighlightColor(@ColorInt color: Int): Builder = apply { highlightColor = color }

        fun setDuration(durationMs: Long): Builder = apply { this.durationMs = durationMs }

        fun setTilt(tilt: Float): Builder = apply { this.tilt = tilt }

        /** The band's width as a part of the view's width. */
        fun setWidthRatio(ratio: Float): Builder = apply { widthRatio = ratio }

        fun build(): Shimmer = Shimmer(baseColor, highlightColor, durationMs, tilt, widthRatio)
    }

    private companion object {
        const val DEFAULT_DURATION_MS = 1000L
        const val DEFAULT_TILT = 20f
        const val DEFAULT_WIDTH_RATIO = 0.5f
    }
}
