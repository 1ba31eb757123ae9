package com.vk.core.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.app.Activity

/**
 * Screen metrics of the device: dp conversion by the system density, size, orientation and
 * whether the device or the current window counts as a tablet.
 */
object Screen {
    private const val TABLET_MIN_WIDTH_DP = 600

    @JvmStatic
    fun density(): Float = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(dp: Int): Int = Math.round(dp * density())

    @JvmStatic
    fun dpFloat(dp: Float): Float = dp * density()

    @JvmStatic
    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * True when the window's top edge has a display cutout (API 28 and up).
     */
    @JvmStatic
    fun hasDisplayCutout(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val decor: View = (context as? Activity)?.window?.decorView ?: return false
        return decor.rootWindowInsets?.displayCutout != null
    }

    @JvmStatic
    fun isOrientationHorizontal(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * The device itself is a tablet: its smallest side is at least 600dp.
     */
    @JvmStatic
    fun isDeviceTablet(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        val smallestDp = minOf(metrics.widthPixels, metrics.heightPixels) / metrics.density
        return smallestDp >= TABLET_MIN_WIDTH_DP
    }

    /**
     * The current window is laid out as a tablet (smallest width of the configuration, so a split
     * window on a tablet can be a phone UI).
     */
    @JvmStatic
    fun isTabletUI(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
}
