package com.vk.superapp.apps.redesignv2

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.vk.superapp.ui.shimmer.Shimmer
import com.vk.superapp.ui.shimmer.ShimmerFrameLayout

/** Helpers of the apps catalog's views. */
internal object Utils {

    /**
     * The shimmer of the catalog's loading placeholders: shapes in [backgroundColorSource], swept by a
     * lighter band of it.
     */
    fun buildShimmer(context: Context, @ColorInt backgroundColorSource: Int): Shimmer {
        val durationMs = context.resources.getInteger(android.R.integer.config_longAnimTime).toLong() * SHIMMER_DURATION_FACTOR
        return Shimmer.Builder()
            .setBaseColor(backgroundColorSource)
            .setHighlightColor(ColorUtils.blendARGB(backgroundColorSource, android.graphics.Color.WHITE, HIGHLIGHT_BLEND))
            .setDuration(durationMs)
            .build()
    }

    /** Starts or stops the sweep of [shimmer]. */
    fun setShimmerAnimated(shimmer: ShimmerFrameLayout, animated: Boolean) {
        if (animated) shimmer.startShimmer() else shimmer.stopShimmer()
    }

    private const val HIGHLIGHT_BLEND = 0.5f
    private const val SHIMMER_DURATION_FACTOR = 2L
}
