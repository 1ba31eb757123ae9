package com.vk.core.util

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat

/** Shortcuts on the home screen. */
object ShortcutUtil {

    /** Whether the launcher lets apps pin shortcuts. */
    @JvmStatic
    fun isShortcutsSupported(context: Context): Boolean = ShortcutManagerCompat.isRequestPinShortcutSupported(context)
}
