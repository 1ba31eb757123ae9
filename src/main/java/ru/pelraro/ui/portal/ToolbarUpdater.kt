package ru.pelraro.ui.portal

/**
 * Rebuilds the mail app's toolbar in the portal.
 */
interface ToolbarUpdater {
    fun updateToolbar()
}
