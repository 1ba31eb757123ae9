package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The portal's navigation drawer is the folders drawer, shown as a bottom sheet. It opens only
 * while enabled and not locked; a drawer left open when it gets disabled or locked is closed on
 * the next update.
 */
class NavDrawerResolverImpl(
    private val drawerDelegate: DrawerDelegateImpl,
    private val navigator: BottomSheetNavigator
) : NavDrawerResolver {

    private var enabled = true
    private var locked = false

    override fun setDrawerEnabled(enabled: Boolean?) {
        this.enabled = enabled ?: true
    }

    override fun openDrawer() {
        if (enabled && !locked) {
            navigator.show(FoldersDrawer(), DrawerDelegateImpl.FOLDERS_DRAWER)
        }
    }

    override fun closeDrawer() {
        drawerDelegate.close(DrawerDelegateImpl.FOLDERS_DRAWER)
    }

    override fun getDrawerDelegate(): DrawerDelegate = drawerDelegate

    override fun lockDrawer() {
        locked = true
    }

    override fun unlockDrawer() {
        locked = false
    }

    override fun updateDrawer() {
        if ((!enabled || locked) && drawerDelegate.isDrawerOpened(DrawerDelegateImpl.FOLDERS_DRAWER)) {
            closeDrawer()
        }
    }

    override fun hideNavDrawer() {
        closeDrawer()
    }

    /** The sheet animates itself, so the flag changes nothing here. */
    override fun setNavDrawerVisible(withAnimation: Boolean) {
        openDrawer()
    }
}
