package ru.pelraro.portal.kit.theme

import android.view.View

import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.ui.bottomsheet.StatusBarIconManager

/**
 * Applies a theme to the portal: the background behind the apps takes the theme's colour, the
 * status bar icons follow its darkness, and every app's toolbar is themed by the host.
 */
class ThemeApplier(
    private val background: () -> View?,
    private val statusBarIconManager: StatusBarIconManager,
    private val appHost: InternalAppHost
) {

    var currentTheme: ThemeBean? = null
        private set

    fun applyTheme(theme: ThemeBean) {
        currentTheme = theme
        background()?.setBackgroundColor(theme.backgroundColor)
        statusBarIconManager.setLightIcons(theme.isDark)
        appHost.applyTheme(theme)
    }
}
