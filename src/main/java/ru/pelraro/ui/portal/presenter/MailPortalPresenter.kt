package ru.pelraro.ui.portal.presenter

/**
 * The presenter of the mail portal screen.
 */
interface MailPortalPresenter {

    interface View {
        /** Offers to update the system WebView that the portal's web apps run in. */
        fun showWebViewUpdateDialog()

        fun showSnackbarMessage(message: String)
    }
}
