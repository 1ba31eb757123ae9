package ru.pelraro.ui.portal

/**
 * The portal host as its bottom bar sees it: the bar is refreshed, given the unread counter and
 * told whether the mail app's tab is selected, and its buttons open the drawers (new actions,
 * accounts, folders).
 */
interface BottomBarUpdater {
    fun refreshBottomBar()

    fun setBottomBarCounter(counter: Long)

    fun setMailAppSelected(selected: Boolean)

    fun showNewActionsDrawer()

    fun showAccountsDrawer()

    fun dismissAccountsDrawer()

    fun showFoldersDrawer()
}
