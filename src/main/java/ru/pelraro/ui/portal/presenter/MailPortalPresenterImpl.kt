package ru.pelraro.ui.portal.presenter

import android.content.Context

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AccessibilityErrorDelegate

/**
 * The portal's apps run in WebViews, so when the portal screen is made its view is asked to
 * offer a WebView update (the dialog decides whether one is needed).
 */
class MailPortalPresenterImpl(private val view: MailPortalPresenter.View) : MailPortalPresenter {

    /**
     * The presenter factory passes every presenter its common arguments; this one needs only its
     * view.
     */
    constructor(
        context: Context,
        interactorFactory: InteractorFactory,
        errorDelegate: AccessibilityErrorDelegate,
        view: MailPortalPresenter.View
    ) : this(view)

    init {
        view.showWebViewUpdateDialog()
    }
}
