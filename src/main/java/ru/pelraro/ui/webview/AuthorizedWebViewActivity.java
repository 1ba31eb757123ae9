package ru.pelraro.ui.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Shows a page of the service (the url of the "extra_url" extra) in the session of the account of
 * the "account_login" extra, or of the current account: opened for the account settings pages of
 * ChooseAccountActivity and for trusted links.
 */
@AndroidEntryPoint
public class AuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends Hilt_AuthorizedWebViewActivity<P, I> {

    @Inject
    CookieKitFactory cookieKitFactory;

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
        return (I) new WebViewInteractorImpl(webView, cookieKitFactory);
    }
}
