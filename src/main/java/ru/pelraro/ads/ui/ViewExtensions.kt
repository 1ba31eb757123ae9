package ru.pelraro.ads.ui

import android.content.Context
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

/**
 * Density-independent pixels to pixels for the context's display, rounded.
 */
fun Int.dpToPx(context: Context): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    ).roundToInt()

fun Int.dp(context: Context): Int = dpToPx(context)

fun Int.toPx(context: Context): Int = dpToPx(context)

private const val SINGLE_CLICK_INTERVAL_MS = 500L

/**
 * Click listener that lets through one click and ignores the clicks that follow it within
 * SINGLE_CLICK_INTERVAL_MS, so a double tap does not run the action twice.
 */
fun View.setSingleClickListener(action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime != 0L && now - lastClickTime < SINGLE_CLICK_INTERVAL_MS) {
                return
            }
            lastClickTime = now
            action(v)
        }
    })
}
