/*
 * Applies settings and actions to one WebView on behalf of the presenter layer. User agent,
 * service worker and cookie handling are delegated to a UserAgentConfigurator built in the
 * constructor. setUserAgent and setWebViewClient update both the WebView and the configurator, and
 * loadUrl lets the configurator prepare before navigation starts. Downloads go to the system
 * DownloadManager, with a file name taken from the Content-Disposition header. The JavaScript
 * events bridge is attached lazily, at most once.
 */
package ru.pelraro.ui.webview;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "WebViewInteractorImpl")
public class WebViewInteractorImpl implements WebViewInteractor {

    private final static Log LOG = Log.getLog(WebViewInteractorImpl.class);

    protected final WebView webView;
    private final UserAgentConfigurator userAgentConfigurator;
    /**
     * Null until attachEventsInterface runs, so getWebEventsInterface can return null.
     */
    private WebEventsInterface webEventsInterface;

    public WebViewInteractorImpl(WebView webView) {
        // Without a factory, an EmptyCookieKitFactory supplies the cookie setter.
        this(webView, new EmptyCookieKitFactory());
    }

    public WebViewInteractorImpl(WebView webView, CookieKitFactory cookieKitFactory) {
        this.webView = webView;
        final Context applicationContext = webView.getContext().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // The service worker setting is read once here from the app configuration; later
        // configuration changes do not reach this instance.
        boolean disableServiceWorker = ConfigurationRepository.getRepository(applicationContext).getConfiguration()
                .getServiceWorkerConfig().needDisableServiceWorker();
        userAgentConfigurator = new UserAgentConfigurator(webView, preferences, disableServiceWorker, cookieKitFactory.create());
    }

    @Override
    public void setUserAgent(String userAgent) {
        userAgentConfigurator.setUserAgent(userAgent);
    }

    @Override
    public void enableDomStorage() {
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void applyForceDark() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Follows the app's dark theme: on when the theme is enabled, otherwise explicitly
            // off, which resets any earlier on setting.
            int mode = DarkThemeUtils.isDarkThemeEnabled(webView.getContext()) ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF;
            if (mode == WebSettingsCompat.FORCE_DARK_ON) {
                LOG.i("Applying force dark on mode in WebView");
            }
            WebSettingsCompat.setForceDark(webView.getSettings(), mode);
        } else {
            LOG.i("WebView force dark feature is not supported");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean accept) {
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is process-wide, but the third-party setting is applied to this WebView
        // only.
        cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    @Override
    public WebEventsInterface getWebEventsInterface() {
        return webEventsInterface;
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public boolean goBack() {
        // Returns false when there is no history, leaving the caller to handle the back press
        // itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setMixedContentMode(MixedContentMode mode) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setMixedContentMode(toMixedContentModeValue(mode));
    }

    @Override
    public void setWebViewClient(ObservableWebViewClient webViewClient) {
        // The client is also passed to the configurator, so configureForUrl observes it instead of
        // creating its own. Call this before loadUrl for that to take effect.
        this.webView.setWebViewClient(webViewClient);
        userAgentConfigurator.setWebViewClient(webViewClient);
    }

    @Override
    public void attachEventsInterface(MailWebViewEventsConfig eventsConfig) {
        // Only the first call creates and registers the bridge. Later calls keep the existing one
        // and ignore their eventsConfig.
        if (webEventsInterface == null) {
            Context applicationContext = webView.getContext().getApplicationContext();
            webEventsInterface = new WebEventsInterface(applicationContext, eventsConfig, null);
            webView.addJavascriptInterface(webEventsInterface, "MailRuWebviewInterface");
        }
    }

    @Override
    public void setOpenWindowsAllowed(boolean shouldOpen) {
        // Both flags are set together because window.open requests reach the chrome client's
        // window-creation callback only when multiple windows are supported.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(shouldOpen);
        webView.getSettings().setSupportMultipleWindows(shouldOpen);
    }

    @Override
    public void evaluateJavascript(String script) {
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void loadUrl(String url) {
        // Configures first so the observer, the JavaScript bridge and the cookies are in place
        // before the page starts loading.
        userAgentConfigurator.configureForUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void setTransportWebView(@NonNull WebView.WebViewTransport transport) {
        // Hands this WebView to a new-window transport, so the requested window opens in this
        // instance.
        transport.setWebView(webView);
    }

    @Override
    public void setDownloadListener() {
        Context appContext = webView.getContext().getApplicationContext();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL and Content-Disposition are used; the user agent, MIME type and
                // length are ignored.
                downloadFile(appContext, url, contentDisposition);
            }
        });
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        webView.setWebChromeClient(webChromeClient);
    }

    private void downloadFile(Context context, String url, String contentDisposition) {
        LOG.d("Attempt to download file from " + url + " with contentDisposition = " + contentDisposition);
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // If no DownloadManager is available, the download is skipped without any message.
            if (downloadManager != null) {
                // The file is saved to the app's external Downloads directory, and its
                // notification stays visible after it completes.
                downloadManager.enqueue(new DownloadManager
                        .Request(Uri.parse(url))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(context,
                                Environment.DIRECTORY_DOWNLOADS,
                                extractFileName(contentDisposition)));
            }
        } catch (Exception e) {
            // Any failure, including a bad URL or a null header reaching extractFileName, is
            // logged and shown to the user as a generic error.
            LOG.e("Downloading file failed!", e);
            AppReporter.from(context)
                    .createBuilder()
                    .setTextResource(R.string.error)
                    .show();
        }
    }

    @NonNull
    private String extractFileName(String contentDisposition) {
        // Case-insensitively keeps the text after the last filename=, without quotes; for
        // attachment; filename="report.pdf" this yields report.pdf. With no match, replaceFirst
        // returns the input unchanged.
        String fname = contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
        // A result as long as the input means no file name was found, so the default name is used.
        if (TextUtils.isEmpty(fname) || fname.length() >= contentDisposition.length()) {
            fname = "document.pdf";
        }
        // Drops any path before the last slash or backslash, so a/b\c.txt becomes c.txt, then
        // trims surrounding spaces.
        fname = fname.substring(Math.max(fname.lastIndexOf('/'), fname.lastIndexOf('\\')) + 1).trim();
        // A name that is empty or only a dot segment after stripping is unusable, so the default
        // name is used again.
        if (TextUtils.isEmpty(fname) || ".".equals(fname) || "..".equals(fname)) {
            fname = "document.pdf";
        }
        return fname;
    }

    private int toMixedContentModeValue(MixedContentMode mixedContentMode) {
        switch (mixedContentMode) {
            case NEVER_ALLOW:
                return WebSettings.MIXED_CONTENT_NEVER_ALLOW;
            case ALWAYS_ALLOW:
                return WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
            case COMPATIBILITY_MODE:
                return WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            // Any other constant maps to the strictest setting. A null mode throws
            // NullPointerException at the switch.
            default:
                return WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }
    }

}
