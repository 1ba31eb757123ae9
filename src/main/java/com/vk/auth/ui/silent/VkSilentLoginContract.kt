/*
 * Pairs a view and a presenter for silent login: the presenter receives lifecycle and click events
 * and drives the view through consent-screen and state updates.
 */
package com.vk.auth.ui.silent

import com.vk.silentauth.SilentAuthInfo

interface VkSilentLoginContract {

    interface View {
        fun showConsentScreen(userInfo: SilentAuthInfo?)
        fun updateState(state: VkSilentLoginState)
    }

    interface Presenter {
        fun onAttach()
        fun onDetach()

        fun reload()
        fun onTermsMoreClick()
        fun onContinueClick()
        fun onUserChanged(index: Int)
        fun onLegalInfoLinkClick(link: String)
    }
}
