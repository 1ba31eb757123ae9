package ru.pelraro.android_utils

import android.app.PendingIntent
import android.os.Build

/**
 * Flags for PendingIntents: from Android 12 every PendingIntent must say whether it is mutable.
 */
object PendingIntentUtils {

    /**
     * FLAG_IMMUTABLE (Android 6 and up) for an immutable intent, FLAG_MUTABLE (Android 12 and up)
     * for a mutable one, 0 where the platform has no such flag.
     */
    @JvmStatic
    fun updateMutabilityFlag(mutable: Boolean): Int = when {
        mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE
        !mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_IMMUTABLE
        else -> 0
    }

    /**
     * FLAG_UPDATE_CURRENT with the mutability flag.
     */
    @JvmStatic
    @JvmOverloads
    fun getPendingIntentFlags(mutable: Boolean = false): Int =
        PendingIntent.FLAG_UPDATE_CURRENT or updateMutabilityFlag(mutable)
}
