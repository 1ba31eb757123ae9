/*
 * Shows the silent login view in a bottom sheet and closes it when authentication finishes, is
 * cancelled, or the user presses back. The fragment registers its auth callback in onCreate and
 * removes it in onDestroy. A successful result sets the completed flag and hides the sheet a
 * second later, and reaching the hidden state dismisses the dialog. If the fragment is destroyed
 * without completing, and not during a configuration change, every auth callback is told the login
 * was cancelled.
 */
package com.vk.auth.ui.silent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.api.models.AuthResult
import com.vk.auth.client.R
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.core.util.KeyboardUtils

open class VkSilentLoginFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onViewCreated; hideSheet, expandSheet and onCompleted use these and fail if
     * called before that.
     */
    private lateinit var silentLoginView: VkSilentLoginView
    private lateinit var behavior: BottomSheetBehavior<VkSilentLoginView>
    /**
     * Set only by onCompleted; onDestroy reads it to decide whether to report cancellation.
     */
    private var completed: Boolean = false

    private val clientAuthCallback = object : VkClientAuthCallback {

        override fun onAuth(authResult: AuthResult) {
            onCompleted()
        }

        override fun onCancel() {
            dismissAllowingStateLoss()
        }

        override fun onExternalServiceAuth(service: VkOAuthService) {
            onCompleted()
        }
    }

    /**
     * Read separately in onCreate and onDestroy, so a getter returning a new object on each read
     * would register one callback and remove another.
     */
    protected open val authCallback: VkClientAuthCallback
        get() = clientAuthCallback

    override fun getTheme(): Int = R.style.VkFastLoginBottomSheetTheme

    @CallSuper
    protected open fun onCompleted() {
        // Set before the sheet hides, so the dismissal that hiding triggers is not reported as a
        // cancellation in onDestroy.
        completed = true
        // Hides the sheet after 1000 ms.
        silentLoginView.postDelayed(::hideSheet, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VkClientAuthLib.addAuthCallback(authCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tied to this fragment's lifecycle, so the back handler is dropped once the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, VkSilentBackPressCallback())
        return inflater.inflate(R.layout.vk_silent_login_bottom_sheet_fragment, container, false)
    }

    override fun onDestroy() {
        VkClientAuthLib.removeAuthCallback(authCallback)
        // Closed without finishing the login: report cancellation to all callbacks
        if (!completed && activity?.isChangingConfigurations != true) {
            // A null activity counts as not changing configurations, so cancellation is still
            // reported in that case.
            AuthLib.forEachCallback { it.onCancel() }
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        silentLoginView = view.findViewById(R.id.silent_login_view)
        behavior = BottomSheetBehavior.from(silentLoginView)
        behavior.isFitToContents = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        KeyboardUtils.hideKeyboard(view)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Skips dismissal once the fragment is no longer added, which avoids a
                        // second dismiss call.
                        if (isAdded) {
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Posted to the view's queue, so the sheet expands after this method returns rather than
        // during view setup.
        silentLoginView.post(::expandSheet)
    }

    private inner class VkSilentBackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            silentLoginView.post(::hideSheet)
            // Disabled after the first back press, so later presses fall through to other handlers
            // while the sheet hides.
            isEnabled = false
        }
    }

    private fun hideSheet() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun expandSheet() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reuses the fragment already held under the tag, or else creates one with an empty argument
     * bundle; subclasses can replace each step.
     */
    open class Builder {

        /**
         * The count is used as the bundle's initial capacity.
         */
        protected open fun createArgs(newArgsCount: Int = 0): Bundle = Bundle(newArgsCount)

        protected open fun createEmptyFragment(): VkSilentLoginFragment = VkSilentLoginFragment()

        protected open fun findFragment(fm: FragmentManager, tag: String?): VkSilentLoginFragment? {
            return fm.findFragmentByTag(tag) as? VkSilentLoginFragment
        }

        fun getFragment(
            fm: FragmentManager,
            tag: String?
        ): VkSilentLoginFragment {
            return findFragment(fm, tag)
                ?: createEmptyFragment().apply { arguments = createArgs(0) }
        }
    }

    companion object {

        /**
         * Tag that callers can pass to getFragment so an existing sheet is found instead of a new
         * one being created.
         */
        const val FRAGMENT_TAG = "VkSilentLoginFragmentTag"
    }
}
