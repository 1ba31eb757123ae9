/*
 * Gives the survey page its injected cookie factory in the same way as the chat page. Unlike the
 * chat activity, it keeps the presenter and interactor type parameters open and passes them to its
 * Hilt base.
 */
package ru.pelraro.ui.calls;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

/**
 * Survey page of the calls service, shown after a call.
 */
@AndroidEntryPoint
public class CallsSurveyActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends Hilt_CallsSurveyActivity<P, I> {

    @Inject
    CookieKitFactory cookieKitFactory;

    @Override
    protected CookieKitFactory getCookieKitFactory() {
        return cookieKitFactory;
    }
}
