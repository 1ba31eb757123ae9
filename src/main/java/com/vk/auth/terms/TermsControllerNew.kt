/*
 * Shows the sign-up legal notes in a TextView and routes clicks on their links. The text comes
 * from textProvider when it is set, otherwise from a string resource formatted with the button
 * text, and goes to TermsTextController as HTML. Links whose target is one of the two marker
 * values go to the presenter, and any other URL goes to LegalInfoOpenerDelegate.
 */
package com.vk.auth.terms

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.core.util.lazyUnsafe

internal class TermsControllerNew(
    private val presenter: TermsPresenter,
    legalNotesView: TextView,
    buttonText: String = "",
    underlineLinks: Boolean = true,
    @ColorInt val linksColor: Int = 0,
    private var textProvider: ((buttonText: String) -> String)? = null
) {

    private val appContext = legalNotesView.context.applicationContext
    private val legalInfoOpenerDelegate by lazyUnsafe { LegalInfoOpenerDelegate(appContext) }

    /**
     * The href of the clicked link is matched exactly, so only the two marker strings bypass the
     * opener delegate.
     */
    private val textController = TermsTextController(underlineLinks, linksColor) { url ->
        when (url) {
            MARKER_TERMS_URL -> presenter.onTermsLinkClick()
            MARKER_PRIVACY_URL -> presenter.onPrivacyLinkCLick()
            else -> {
                legalInfoOpenerDelegate.handleUrl(url)
            }
        }
    }

    /**
     * The view is attached before the first updateText, because TermsTextController ignores text
     * that is set while no view is attached.
     */
    init {
        textController.onAttachView(legalNotesView)
        updateText(buttonText)
    }

    fun onDestroyView() {
        textController.onDetachView()
    }

    /**
     * A non-null textProvider result wins and baseText is ignored; otherwise buttonText fills the
     * format argument of baseText.
     */
    fun updateText(@StringRes baseText: Int, buttonText: String) {
        val text = textProvider?.invoke(buttonText)
            ?: appContext.getString(baseText, buttonText)
        textController.setText(text)
    }

    fun updateText(buttonText: String) {
        updateText(com.vk.auth.common.R.string.vk_auth_sign_up_terms_new, buttonText)
    }

    companion object {
        // Link targets handled by the presenter instead of being opened as URLs
        private const val MARKER_TERMS_URL = "service_terms"
        private const val MARKER_PRIVACY_URL = "service_policy"
    }
}
