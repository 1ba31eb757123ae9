package ru.pelraro.ui.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Money transfer form (the url of the "extra_url" extra) in the session of the account of the
 * "account_login" extra; the compose screen opens it for a result, with the "money_result" extra.
 */
@AndroidEntryPoint
public class AttachMoneyActivity extends Hilt_AttachMoneyActivity {

    @Inject
    CookieKitFactory cookieKitFactory;

    @NonNull
    @Override
    protected AuthorizedWebViewPresenter createPresenter(@NonNull Context context, @NonNull WebViewInteractor interactor, String login) {
        return new AuthorizedWebViewPresenterImpl(context, interactor, this, login, getInitialUrl(), getUniversalLinkManager());
    }

    @NonNull
    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return new WebViewInteractorImpl(webView, cookieKitFactory);
    }
}
