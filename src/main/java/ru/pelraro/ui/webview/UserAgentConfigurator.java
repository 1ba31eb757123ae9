/*
 * Sets the WebView user agent and then drives service worker cleanup and cookie updates around
 * page loads. setUserAgent must come before configureForUrl. Only then, and only when
 * disableServiceWorker is true, does configureForUrl register this object with an
 * ObservableWebViewClient and add the JavaScript bridge that the injected script reports to. A
 * pending-refresh flag, mirrored in SharedPreferences, decides whether a reported scope triggers a
 * one-time reload. Cookie handling goes to the CookieSetter for every non-empty URL that is loaded
 * or finished.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieSetter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UserAgentConfigurator")
public class UserAgentConfigurator implements ObservableWebViewClient.Observer {

    private final static Log LOG = Log.getLog(UserAgentConfigurator.class);

    private final WebView webView;
    private final SharedPreferences preferences;
    private final boolean disableServiceWorker;
    /**
     * Uses the main looper because JavaScript bridge callbacks arrive off the UI thread, while
     * WebView calls must be made on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final CookieSetter cookieSetter;
    private boolean userAgentSet;
    @Nullable
    private ObservableWebViewClient webViewClient;
    /**
     * Persisted under key_refresh_page, so a pending reload survives restarts until a matching
     * service worker is found.
     */
    private boolean refreshPending;

    public UserAgentConfigurator(WebView webView, SharedPreferences preferences, boolean disableServiceWorker, CookieSetter cookieSetter) {
        this.webView = webView;
        this.preferences = preferences;
        this.disableServiceWorker = disableServiceWorker;
        this.refreshPending = preferences.getBoolean("key_refresh_page", false);
        this.cookieSetter = cookieSetter;
    }

    public static String buildUserAgent(String systemUA, Context context) {
        // Appends a space, the fixed MRMAILAPP/android/ token and the app_version string resource
        // to the given system user agent.
        return systemUA +" MRMAILAPP/android/" + context.getString(R.string.app_version);
    }

    @Override
    public void onPageFinished(String url) {
        if (userAgentSet) {
            // Unregisters all service workers and reports their scopes back through the JS interface
            String script = "navigator.serviceWorker.getRegistrations().then(function(registrations) {\n" +
                    "    var serviceWorkerScopes = [];\n" +
                    "    for (let registration of registrations) {\n" +
                    "        registration.unregister();\n" +
                    "        serviceWorkerScopes.push(registration.scope);\n" +
                    "    }\n" +
                    "    if (serviceWorkerScopes.length > 0) {\n" +
                    "        AndroidMailAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n" +
                    "    }\n" +
                    "});";
            webView.evaluateJavascript(script, null);
        }
        // Empty or null URLs are not passed to the cookie setter.
        if (!TextUtils.isEmpty(url)) {
            cookieSetter.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(String failingUrl) {

    }

    @Keep
    public class JavaScriptInterface {

        // Reloads the page once after a matching service worker has been removed
        @JavascriptInterface
        public void onServiceWorkerUnregistered(final String url, String json) {
            if (refreshPending) {
                try {
                    JSONArray array = new JSONArray(json);
                    boolean found = false;
                    // Stops at the first scope that starts with the fixed prefix. An empty array
                    // leaves found false, so nothing happens.
                    for (int i = 0; i < array.length() && !found; i++) {
                        String scope = array.getString(i);
                        found = scope.startsWith("https://inbox.example");
                    }
                    if (found) {
                        // The flag is cleared both in memory and in preferences before reloading,
                        // so the reload happens only once.
                        refreshPending = false;
                        preferences.edit().putBoolean("key_refresh_page", false).apply();
                        // Reloads the URL the script reported, after a 500 ms delay on the main
                        // thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        }, 500L);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged. The pending flag stays set, so a later report
                    // can still trigger the reload.
                    LOG.e("Unable to parse worker scopes", e);
                }
            }
        }
    }


    public void configureForUrl(String url) {
        if (disableServiceWorker && userAgentSet) {
            // Creates and installs its own client only if none was supplied earlier through
            // setWebViewClient.
            if (webViewClient == null) {
                webViewClient = new ObservableWebViewClient();
                webView.setWebViewClient(webViewClient);
            }
            webViewClient.addObserver(this);
            // This bridge name must match the object that the injected script calls.
            webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidMailAppInterface");
        }
        if (!TextUtils.isEmpty(url)) {
            cookieSetter.onLoadUrl(url);
        }
    }

    public void setUserAgent(String userAgentString) {
        webView.getSettings().setUserAgentString(userAgentString);
        // Setting the user agent enables the service worker handling in onPageFinished and
        // configureForUrl.
        userAgentSet = true;
    }

    public void setWebViewClient(@NonNull ObservableWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }
}
