package ru.pelraro.portal.kit.bottomsheet

import androidx.fragment.app.Fragment

/**
 * Shows the portal's bottom sheets (drawers), finds a sheet by its tag, tells whether it is on
 * screen, and dismisses it.
 */
interface BottomSheetNavigator {
    fun show(fragment: Fragment, tag: String)

    fun findFragment(tag: String): Fragment?

    fun isShown(tag: String): Boolean

    fun dismiss(tag: String)
}
