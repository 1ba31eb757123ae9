package ru.pelraro.ui.bottomsheet

/**
 * Chooses the colour of the status bar icons: light icons over a dark background, dark icons
 * over a light one.
 */
interface StatusBarIconManager {
    fun setLightIcons(light: Boolean)
}
