package com.vk.auth.terms

/**
 * What a screen with the legal notes does when the terms or the privacy policy link is tapped.
 */
interface TermsPresenter {

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
