package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import android.graphics.Color

/**
 * The slide stack screens lay their themed background out under a transparent status bar.
 */
object SlideStackStatusBar : StatusBarConfiguration {
    override fun getStatusBarColor(activity: Activity): Int = Color.TRANSPARENT

    override fun isDrawnUnderStatusBar(): Boolean = true
}
