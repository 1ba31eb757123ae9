package ru.pelraro.ui.portal

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.app.ActionBar

import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

/**
 * Themes the mail app's toolbar in the portal: the configuration learns a theme is on, the
 * manager restyles the toolbar, and the bar takes the configuration's background colour. With
 * search enabled the bar keeps its title hidden, the search field taking its place.
 */
class PortalToolbarThemeAnimator(
    private val actionBar: ActionBar,
    private val configuration: ThemeToolbarConfiguration,
    private val toolbarManager: ToolbarManager,
    private val searchEnabled: Boolean
) : InternalAppHost.ToolbarThemeAnimator {

    override fun applyTheme(theme: ThemeBean) {
        configuration.onThemeChanged(true)
        toolbarManager.applyToolbarStyle()
        actionBar.setBackgroundDrawable(ColorDrawable(configuration.getActionBarBackgroundColor()))
        actionBar.setDisplayShowTitleEnabled(!searchEnabled)
    }
}
