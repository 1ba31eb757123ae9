package ru.pelraro.ui.navigation

/**
 * The drawers of a mail screen (folders, accounts, new actions): whether one is open, and
 * closing them all.
 */
interface DrawerDelegate {
    fun hasOpenedDrawer(): Boolean

    fun closeDrawers()
}
