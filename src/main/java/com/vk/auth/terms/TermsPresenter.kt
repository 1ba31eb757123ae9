package com.vk.auth.terms

/**
 * What a screen with the legal notes does when the terms or the privacy policy link is tapped.
 */
interface TermsPresenter {

    /** Whether the user has accepted the terms the screen shows. */
    var termsAreConfirmed: Boolean

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
