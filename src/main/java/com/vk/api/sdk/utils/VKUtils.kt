package com.vk.api.sdk.utils

import android.content.res.Resources
import kotlin.math.ceil

object VKUtils {
    /** Density-independent pixels in pixels of this screen, rounded up. */
    @JvmStatic
    fun dp(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
}
