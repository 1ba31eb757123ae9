package ru.pelraro.ui.portal.presenter

/**
 * The portal's apps run in WebViews, so when the portal screen is made its view is asked to
 * offer a WebView update (the dialog decides whether one is needed).
 */
class MailPortalPresenterImpl(private val view: MailPortalPresenter.View) : MailPortalPresenter {

    init {
        view.showWebViewUpdateDialog()
    }
}
