package ru.pelraro.ui.bottomsheet

/**
 * Chooses the colour of the status bar icons: light icons over a dark background, dark icons
 * over a light one. The screen's background sets the base; parts of the screen laid over it (a
 * backdrop, a drawer) ask for light icons by their tag while they are shown.
 */
interface StatusBarIconManager {
    fun setLightIcons(light: Boolean)

    fun setIconState(tag: String, light: Boolean)
}
