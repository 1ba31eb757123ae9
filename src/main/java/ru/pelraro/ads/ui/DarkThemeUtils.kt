package ru.pelraro.ads.ui

import android.content.Context
import android.content.res.Configuration

object DarkThemeUtils {

    /**
     * Whether the context's resources are in night mode now.
     */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
}
