package ru.pelraro.ui.webview;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Payment page of the service (the url of the "extra_url" extra) in the session of the account,
 * for the mail it was opened for (see {@link MessageContainer}).
 */
@AndroidEntryPoint
public class PaymentActivity extends Hilt_PaymentActivity {

    @Inject
    CookieKitFactory cookieKitFactory;

    @Inject
    MessageContainer messageContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        inject();
        messageContainer.takeFrom(getIntent().getStringExtra("extra_message_id"));
        super.onCreate(bundle);
    }

    @NonNull
    @Override
    protected AuthorizedWebViewPresenter createPresenter(@NonNull Context context, @NonNull WebViewInteractor interactor, String login) {
        return new MessageAuthorizedWebViewActivity.MessagePagePresenter(context, interactor, this, login, getInitialUrl(),
                getUniversalLinkManager(), messageContainer);
    }

    @NonNull
    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return new WebViewInteractorImpl(webView, cookieKitFactory);
    }
}
