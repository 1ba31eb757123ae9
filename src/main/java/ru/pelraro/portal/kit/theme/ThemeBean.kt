package ru.pelraro.portal.kit.theme

import androidx.annotation.ColorInt

/**
 * A theme of the portal as it is applied: its name, the background colour behind the apps, and
 * whether that background is dark (the status bar and toolbar icons are then light).
 */
data class ThemeBean(val name: String, @ColorInt val backgroundColor: Int, val isDark: Boolean)
