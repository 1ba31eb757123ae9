package ru.pelraro.logic.design

import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * A screen that takes the themes the theme manager loads for it: the loaded theme is applied,
 * and a load that finished on another thread calls back to be run on the screen's UI thread.
 */
interface ThemeLoaderListener {
    fun applyTheme(theme: ThemeBean)

    fun runOnUiCallback()
}
