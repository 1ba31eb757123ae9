package ru.pelraro.uikit.reporter

import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

/**
 * How long a report stays on screen: as a snackbar duration in milliseconds (stretched to what the
 * user's accessibility settings ask for) and as the matching toast length.
 */
sealed class Period(private val millis: Int, val toastLength: Int) {

    fun getDuration(context: Context): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return millis
        }
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            ?: return millis
        return manager.getRecommendedTimeoutMillis(millis,
                AccessibilityManager.FLAG_CONTENT_TEXT or AccessibilityManager.FLAG_CONTENT_CONTROLS)
    }

    object SHORT : Period(2000, Toast.LENGTH_SHORT)

    object LONG : Period(3500, Toast.LENGTH_LONG)
}
