package ru.pelraro.logic.content

import androidx.annotation.DrawableRes
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

/**
 * The mail actions a menu may name (by constant name) and that the app draws with its own icons.
 */
enum class PredefinedMenuAction {
    ARCHIVE {
        override fun getIconResId(icons: MenuActionIcons) = icons.archiveIcon
    },
    DELETE {
        override fun getIconResId(icons: MenuActionIcons) = icons.deleteIcon
    },
    MOVE {
        override fun getIconResId(icons: MenuActionIcons) = icons.moveIcon
    },
    SPAM {
        override fun getIconResId(icons: MenuActionIcons) = icons.spamIcon
    },
    FLAG {
        override fun getIconResId(icons: MenuActionIcons) = icons.flagIcon
    };

    @DrawableRes
    abstract fun getIconResId(icons: MenuActionIcons): Int
}
