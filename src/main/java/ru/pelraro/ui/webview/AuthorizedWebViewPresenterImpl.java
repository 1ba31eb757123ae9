package ru.pelraro.ui.webview;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.BrowserCookieSetter;
import ru.pelraro.ui.webview.attach.WebViewAttachReceiver;

/**
 * Opens a page of the service in the session of an account: the account's session goes into the
 * browser cookies, then the page is loaded; links the url handlers take (the service's universal
 * links first) are not loaded in the web view. Progress, title and file inputs go to the view.
 */
public class AuthorizedWebViewPresenterImpl implements AuthorizedWebViewPresenter {

    private static final String ACCOUNT_TYPE = "com.my.mail";

    /**
     * Takes over the loading of the urls it can handle instead of the web view.
     */
    public interface UrlHandler {
        boolean canHandle(String url);

        void handle(String url);
    }

    private final Context context;
    private final WebViewInteractor interactor;
    private final AuthorizedWebViewPresenter.View view;
    @Nullable
    private final String login;
    private final String url;
    private final UniversalLinkManager universalLinkManager;
    private final List<UrlHandler> urlHandlers = new ArrayList<>();
    @Nullable
    private ValueCallback<Uri[]> fileCallback;
    private WebViewAttachReceiver attachReceiver;

    public AuthorizedWebViewPresenterImpl(Context context, WebViewInteractor interactor, AuthorizedWebViewPresenter.View view,
                                          @Nullable String login, String url, UniversalLinkManager universalLinkManager) {
        this.context = context;
        this.interactor = interactor;
        this.view = view;
        this.login = login;
        this.url = url;
        this.universalLinkManager = universalLinkManager;
    }

    protected Context getContext() {
        return context;
    }

    @Nullable
    protected String getLogin() {
        return login;
    }

    protected WebViewInteractor getInteractor() {
        return interactor;
    }

    /**
     * Hook for subclasses that mark each load of the page; the base loads the url as given.
     */
    protected Uri addMessageIdToUri(Uri uri) {
        return uri;
    }

    /**
     * The handlers asked, in order, before the web view loads a url.
     */
    protected List<UrlHandler> createUrlHandlers() {
        List<UrlHandler> handlers = new ArrayList<>();
        handlers.add(new UniversalLinkHandler());
        return handlers;
    }

    @NonNull
    @Override
    public WebViewAttachReceiver getAttachReceiver() {
        return attachReceiver;
    }

    @Override
    public void initialize() {
        urlHandlers.addAll(createUrlHandlers());
        attachReceiver = files -> {
            // The page waits for an answer to its file input, also when the user picked nothing.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(files);
                fileCallback = null;
            }
        };
        interactor.enableJavaScript();
        interactor.enableDomStorage();
        interactor.applyForceDark();
        HandlingWebViewClient client = new HandlingWebViewClient();
        client.addObserver(new ObservableWebViewClient.Observer() {
            @Override
            public void onPageFinished(String url) {
                view.showProgress(false);
                view.showTitle(interactor.getTitle());
            }

            @Override
            public void onReceivedError(String failingUrl) {
                view.showProgress(false);
                view.showError(R.string.network_error);
            }
        });
        interactor.setWebViewClient(client);
        interactor.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                fileCallback = filePathCallback;
                return view.onShowFileChooser(fileChooserParams);
            }
        });
    }

    @Override
    public void start() {
        if (TextUtils.isEmpty(url)) {
            view.openDeeplinkAndFinish();
            return;
        }
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(AccountManager.get(context)
                .peekAuthToken(new Account(login, ACCOUNT_TYPE), NetworkCommandWithSession.SESSION_TOKEN_TYPE))) {
            view.showNotAuthorized(login == null ? "" : login);
            return;
        }
        BrowserCookieSetter.setActiveSession(context, login, ACCOUNT_TYPE);
        load();
    }

    @Override
    public void reload() {
        load();
    }

    @Override
    public void onFinish() {
        // A file input still waiting gets an empty answer, so the page is not left blocked.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    private void load() {
        view.showProgress(true);
        interactor.loadUrl(addMessageIdToUri(Uri.parse(url)).toString());
    }

    private boolean handleUrl(String url) {
        for (UrlHandler handler : urlHandlers) {
            if (handler.canHandle(url)) {
                handler.handle(url);
                return true;
            }
        }
        return false;
    }

    private class HandlingWebViewClient extends ObservableWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return handleUrl(url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            view.showProgress(true);
        }
    }

    /**
     * Links of the service that the app opens itself go to the app's deeplink instead.
     */
    private class UniversalLinkHandler implements UrlHandler {
        @Override
        public boolean canHandle(String url) {
            return universalLinkManager.resolve(Uri.parse(url)) != null;
        }

        @Override
        public void handle(String url) {
            view.startIntent(new Intent(Intent.ACTION_VIEW, universalLinkManager.resolve(Uri.parse(url)))
                    .setPackage(context.getPackageName()));
        }
    }
}
