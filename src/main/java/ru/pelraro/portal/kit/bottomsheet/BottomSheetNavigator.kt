package ru.pelraro.portal.kit.bottomsheet

import androidx.fragment.app.Fragment

/**
 * Shows the portal's bottom sheets (drawers) and finds a shown one by its tag.
 */
interface BottomSheetNavigator {
    fun show(fragment: Fragment, tag: String)

    fun findFragment(tag: String): Fragment?
}
