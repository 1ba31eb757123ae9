package ru.pelraro.portal.kit.bottomsheet

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Bottom sheets in the activity's fragment manager: a dialog fragment is shown as a dialog, any
 * other fragment goes into the bottom sheet container, one at a time. A sheet already shown
 * under the tag is not shown twice.
 */
class BottomSheetNavigatorImpl(
    private val fragmentManager: () -> FragmentManager,
    @IdRes private val containerId: Int
) : BottomSheetNavigator {

    override fun show(fragment: Fragment, tag: String) {
        val manager = fragmentManager()
        if (manager.isStateSaved || manager.findFragmentByTag(tag) != null) {
            return
        }
        if (fragment is DialogFragment) {
            fragment.show(manager, tag)
        } else {
            manager.beginTransaction().replace(containerId, fragment, tag).commit()
        }
    }

    override fun findFragment(tag: String): Fragment? = fragmentManager().findFragmentByTag(tag)

    /** Removes the shown sheet; true when there was one. */
    fun dismissAll(): Boolean {
        val manager = fragmentManager()
        val shown = manager.findFragmentById(containerId) ?: return false
        manager.beginTransaction().remove(shown).commit()
        return true
    }
}
