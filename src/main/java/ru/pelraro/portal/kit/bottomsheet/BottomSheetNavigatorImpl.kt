package ru.pelraro.portal.kit.bottomsheet

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheets in the activity's fragment manager: a dialog fragment is shown as a dialog; a
 * [BottomSheet] goes into the sheet container and slides open once laid out. A dialog already
 * shown under the tag is not shown twice; a sheet left under the tag (hidden by the user) is
 * replaced by the new one.
 */
class BottomSheetNavigatorImpl(
    private val fragmentManager: () -> FragmentManager,
    @IdRes private val containerId: Int
) : BottomSheetNavigator {

    override fun show(fragment: Fragment, tag: String) {
        val manager = fragmentManager()
        if (manager.isStateSaved) {
            return
        }
        val shown = manager.findFragmentByTag(tag)
        if (shown is DialogFragment) {
            return
        }
        if (fragment is DialogFragment) {
            fragment.show(manager, tag)
            return
        }
        manager.beginTransaction().replace(containerId, fragment, tag).commitNow()
        (fragment as? BottomSheet)?.toggleAnimated()
    }

    override fun findFragment(tag: String): Fragment? = fragmentManager().findFragmentByTag(tag)

    override fun isShown(tag: String): Boolean = when (val fragment = findFragment(tag)) {
        null -> false
        is BottomSheet -> fragment.currentState != BottomSheetBehavior.STATE_HIDDEN
        else -> true
    }

    override fun dismiss(tag: String) {
        val fragment = findFragment(tag) ?: return
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
            return
        }
        (fragment as? BottomSheet)?.hide()
        fragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    /** Removes the sheet in the container; true when it was visible. */
    fun dismissAll(): Boolean {
        val shown = fragmentManager().findFragmentById(containerId) ?: return false
        val tag = shown.tag ?: return false
        val visible = isShown(tag)
        dismiss(tag)
        return visible
    }
}
