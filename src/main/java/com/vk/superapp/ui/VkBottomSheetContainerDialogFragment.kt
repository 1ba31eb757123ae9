package com.vk.superapp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that shows one child fragment, made by [createChildFragment], across its whole
 * content.
 */
abstract class VkBottomSheetContainerDialogFragment : BottomSheetDialogFragment() {

    /** Makes the fragment the sheet shows. */
    abstract fun createChildFragment(): Fragment

    /** The fragment the sheet shows; a new one from [createChildFragment] each time unless overridden. */
    open fun getChildFragment(): Fragment = createChildFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context).apply {
            id = R.id.vk_bottom_sheet_container
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a recreation the child fragment manager restores the child itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.vk_bottom_sheet_container, getChildFragment())
                .commit()
        }
    }
}
