package ru.pelraro.credentialsexchanger

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.ColorUtils
import java.util.WeakHashMap

/**
 * Gives the status bar the look of the exchanger's screens while one of them is visible: the
 * color of the screen's background, with dark icons on a light background. restoreStyle puts back
 * what the activity had before applyStyle.
 */
object StatusBarUtils {

    private class SavedStyle(val color: Int, val systemUiVisibility: Int)

    private val savedStyles = WeakHashMap<Activity, SavedStyle>()

    @Suppress("DEPRECATION")
    fun applyStyle(activity: Activity) {
        val window = activity.window
        if (!savedStyles.containsKey(activity)) {
            savedStyles[activity] = SavedStyle(window.statusBarColor, window.decorView.systemUiVisibility)
        }
        val background = TypedValue().let {
            if (activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true)) it.data else Color.WHITE
        }
        window.statusBarColor = background
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(background) > 0.5) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @Suppress("DEPRECATION")
    fun restoreStyle(activity: Activity) {
        val saved = savedStyles.remove(activity) ?: return
        activity.window.statusBarColor = saved.color
        activity.window.decorView.systemUiVisibility = saved.systemUiVisibility
    }
}
