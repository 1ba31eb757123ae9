package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.my.mail.R

/**
 * How a screen's status bar looks: its colour, whether content is laid out under it, and whether
 * its icons are dark (for a light bar).
 */
interface StatusBarConfiguration {
    fun getStatusBarColor(activity: Activity): Int

    fun isDrawnUnderStatusBar(): Boolean
}

/**
 * The usual screen: the status bar takes the toolbar's background colour and sits above the content.
 */
object DefaultStatusBar : StatusBarConfiguration {
    override fun getStatusBarColor(activity: Activity): Int =
        ContextCompat.getColor(activity, R.color.action_bar_bg)

    override fun isDrawnUnderStatusBar(): Boolean = false
}

/**
 * Applies a [StatusBarConfiguration] to an activity's window.
 */
object StatusBarConfigurator {

    @JvmStatic
    @JvmOverloads
    fun configure(activity: Activity, configuration: StatusBarConfiguration = DefaultStatusBar) {
        val window = activity.window
        val color = configuration.getStatusBarColor(activity)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        var flags = window.decorView.systemUiVisibility
        flags = if (configuration.isDrawnUnderStatusBar()) {
            flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            flags and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A transparent bar shows what is under it, so the toolbar colour decides the icons then.
            val shown = if (android.graphics.Color.alpha(color) == 0)
                ContextCompat.getColor(activity, R.color.action_bar_bg) else color
            flags = if (ColorUtils.calculateLuminance(shown) > 0.5) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        window.decorView.systemUiVisibility = flags
    }
}
