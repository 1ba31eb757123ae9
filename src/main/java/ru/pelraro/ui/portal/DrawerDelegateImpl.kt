package ru.pelraro.ui.portal

import androidx.fragment.app.DialogFragment

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The portal's drawers are bottom sheets of the app host, known by their tags.
 */
class DrawerDelegateImpl(private val navigator: BottomSheetNavigator) : DrawerDelegate {

    override fun hasOpenedDrawer(): Boolean = DRAWER_TAGS.any { navigator.findFragment(it) != null }

    override fun closeDrawers() {
        DRAWER_TAGS.forEach { close(it) }
    }

    fun isDrawerOpened(tag: String): Boolean = navigator.findFragment(tag) != null

    fun close(tag: String) {
        (navigator.findFragment(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    companion object {
        const val FOLDERS_DRAWER = "folders_drawer"
        private val DRAWER_TAGS = listOf(FOLDERS_DRAWER, "account_drawer", "actions_drawer")
    }
}
