package ru.pelraro.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ru.pelraro.config.MailWebViewEventsConfig;

/**
 * What an authorized web screen does with its web view: settings, clients, the page's JS bridge
 * and navigation.
 */
public interface WebViewInteractor {

    /**
     * Whether a secure page may load insecure content.
     */
    enum MixedContentMode {
        NEVER_ALLOW,
        ALWAYS_ALLOW,
        COMPATIBILITY_MODE
    }

    void setUserAgent(String userAgent);

    String getUserAgent();

    void enableDomStorage();

    void applyForceDark();

    void enableJavaScript();

    void setAcceptThirdPartyCookies(boolean accept);

    void setMixedContentMode(MixedContentMode mode);

    void setOpenWindowsAllowed(boolean shouldOpen);

    WebEventsInterface getWebEventsInterface();

    void attachEventsInterface(MailWebViewEventsConfig eventsConfig);

    String getTitle();

    /**
     * @return false when there is no page to go back to
     */
    boolean goBack();

    void setWebViewClient(ObservableWebViewClient webViewClient);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void setDownloadListener();

    void evaluateJavascript(String script);

    void loadUrl(String url);

    void setTransportWebView(@NonNull WebView.WebViewTransport transport);
}
