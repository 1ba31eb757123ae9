/*
 * Answers device-size and orientation questions from the context's current resource Configuration.
 */
package ru.pelraro.ads.utils

import android.content.Context
import android.content.res.Configuration

object SystemUtils {

    /**
     * A device whose smallest screen side is at least 600dp.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * ORIENTATION_UNDEFINED makes both isLandscape and isPortrait return false.
     */
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
