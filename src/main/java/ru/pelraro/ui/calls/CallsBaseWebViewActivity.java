package ru.pelraro.ui.calls;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl;
import ru.pelraro.ui.webview.WebViewInteractor;
import ru.pelraro.ui.webview.WebViewInteractorImpl;

/**
 * Web pages of the calls service (the url of the "extra_url" extra), opened in the session of the
 * account of the "account_login" extra or of the current account.
 */
public abstract class CallsBaseWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends AbstractAuthorizedWebViewActivity<P, I> {

    /**
     * Cookies of the account's session for the page; injected by the concrete screens.
     */
    protected abstract CookieKitFactory getCookieKitFactory();

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected P createPresenter(@NonNull Context context, @NonNull I interactor, String login) {
        return (P) new AuthorizedWebViewPresenterImpl(context, interactor, this, login, getInitialUrl(),
                getUniversalLinkManager());
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected I createInteractor(WebView webView) {
        return (I) new WebViewInteractorImpl(webView, getCookieKitFactory());
    }
}
