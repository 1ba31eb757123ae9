/*
 * Builds the theme page from the same presenter and interactor AuthorizedWebViewActivity uses;
 * only the starting url differs, and it is settled before the presenter is made because
 * createPresenter passes it in.
 */
package ru.pelraro.ui.theme;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl;
import ru.pelraro.ui.webview.WebViewInteractor;
import ru.pelraro.ui.webview.WebViewInteractorImpl;

/**
 * The theme picker page of the service (the configuration's theme picker url, unless the intent
 * names another in "extra_url"), opened in the session of the current account.
 */
@AndroidEntryPoint
public class ThemePickerActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends Hilt_ThemePickerActivity<P, I> {

    /**
     * Set by Hilt injection; createInteractor hands it to WebViewInteractorImpl, so injection must
     * come first.
     */
    @Inject
    CookieKitFactory cookieKitFactory;

    @Override
    protected String getInitialUrl() {
        String url = super.getInitialUrl();
        // A null url and an empty url from the intent both fall back to the configuration.
        return TextUtils.isEmpty(url)
                ? ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration().getThemePickerUrl()
                : url;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected P createPresenter(@NonNull Context context, @NonNull I interactor, String login) {
        // getInitialUrl runs again here, so the presenter loads the configured url whenever the
        // extra is missing.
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
