/*
 * Fills an Android Menu from an ActionMenu model: items without sub-items become plain menu items,
 * and the others become submenus holding their sub-items. Each entry's visibility type is mapped
 * to a show-as-action flag. Icons come from the PredefinedMenuAction named by the item's action
 * and are tinted with the given colour. A plain top-level item whose action maps to a folder grant
 * is dimmed when the folder with the given id lacks that grant.
 */
package ru.pelraro.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Menu
import android.view.MenuItem
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

class ActionMenuInflater(
    private val menuActionIcons: MenuActionIcons,
    private val folderId: Long
) {
    private fun addMenuItem(
        androidMenu: Menu,
        item: ActionMenu.Item,
        uiConfigColor: Int,
    ) {
        val menuItem = androidMenu.add(
            Menu.NONE,
            item.id,
            Menu.NONE,
            item.action.title
        )
        // Enum valueOf throws IllegalArgumentException when actionName matches no
        // PredefinedMenuAction constant.
        val menuAction = PredefinedMenuAction.valueOf(item.action.actionName)
        menuItem.setIcon(menuAction.getIconResId(menuActionIcons))
        // Tinting runs before the grant check, so a dimmed icon keeps its tint and only gets a
        // lower alpha.
        tintIcon(menuItem, uiConfigColor)
        menuItem.setShowAsAction(item.visibilityType.toShowAsActionFlag())
        applyGrantAlpha(menuItem, menuAction)
    }


    private fun addSubMenu(
        androidMenu: Menu,
        item: ActionMenu.Item,
        uiConfigColor: Int,
    ) {
        val subMenu = androidMenu.addSubMenu(
            Menu.NONE,
            item.id,
            Menu.NONE,
            item.action.title
        )
        subMenu.setIcon(PredefinedMenuAction.valueOf(item.action.actionName).getIconResId(menuActionIcons))
        subMenu.clearHeader()
        // The flag is set on the submenu's own item, the entry that sits in the menu bar.
        subMenu.item.setShowAsAction(item.visibilityType.toShowAsActionFlag())
        for (subItem in item.subItems) {
            val menuItem = subMenu.add(
                Menu.NONE,
                subItem.id,
                Menu.NONE,
                subItem.action.title
            )
            tintIcon(menuItem, uiConfigColor)
            menuItem.setShowAsAction(subItem.visibilityType.toShowAsActionFlag())
        }
    }

    /**
     * Maps each of the three visibility types to the MenuItem flag of the same meaning, for
     * example IF_ROOM to SHOW_AS_ACTION_IF_ROOM.
     */
    private fun ActionMenu.VisibilityType.toShowAsActionFlag() =
        when (this) {
            ActionMenu.VisibilityType.ALWAYS_SHOWN -> MenuItem.SHOW_AS_ACTION_ALWAYS
            ActionMenu.VisibilityType.IF_ROOM -> MenuItem.SHOW_AS_ACTION_IF_ROOM
            ActionMenu.VisibilityType.ALWAYS_HIDDEN -> MenuItem.SHOW_AS_ACTION_NEVER
        }

    /**
     * Actions with no mapped grant return null, and applyGrantAlpha then leaves their icon
     * untouched; FLAG, for example, is checked against MARK_AS_IMPORTANT.
     */
    private fun PredefinedMenuAction.toGrantsEnum(): GrantsEnum? {
        return when (this) {
            PredefinedMenuAction.ARCHIVE -> GrantsEnum.MOVE_TO_ARCHIVE
            PredefinedMenuAction.DELETE -> GrantsEnum.REMOVE
            PredefinedMenuAction.MOVE -> GrantsEnum.MOVE
            PredefinedMenuAction.SPAM -> GrantsEnum.MOVE_TO_SPAM
            PredefinedMenuAction.FLAG -> GrantsEnum.MARK_AS_IMPORTANT
            else -> null
        }
    }

    // Dims the icon of an action that the folder's grants do not allow
    private fun applyGrantAlpha(menuItem: MenuItem, actionName: PredefinedMenuAction) {
        val grantsEnum = actionName.toGrantsEnum() ?: return
        if (FolderGrantsManager.hasGrant(folderId, grantsEnum)) {
            return
        }
        // Only the icon's alpha changes; the item itself stays enabled.
        menuItem.icon?.alpha = 123
    }

    private fun tintIcon(menuItem: MenuItem, iconColor: Int) {
        menuItem.icon?.let { icon ->
            icon.mutate()
            icon.setColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))
        }
    }

    fun inflate(
        actionMenu: ActionMenu,
        androidMenu: Menu,
        tint: Int,
    ) {
        // Every item is added with Menu.NONE as group and order, so entries keep the order of
        // actionMenu.items.
        for (item in actionMenu.items) {
            if (item.subItems.isEmpty()) {
                addMenuItem(androidMenu, item, tint)
            } else {
                addSubMenu(androidMenu, item, tint)
            }
        }
    }

    companion object
}
