package ru.pelraro.util;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Questions about the system WebView: whether one can be used at all (it may be missing, disabled
 * or in the middle of an update), and which major version it is.
 */
@LogConfig(logTag = "WebViewUtils")
public class WebViewUtils {

    private static final Log LOG = Log.getLog(WebViewUtils.class);

    private WebViewUtils() {
    }

    /**
     * Asks for the cookie manager, which loads the WebView provider; without a usable WebView
     * package that fails.
     */
    public static boolean isWebViewAvailable() {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Throwable e) {
            LOG.w("WebView is not available", e);
            return false;
        }
    }

    /**
     * The major version of the current WebView package, read from its version name (e.g. 96 for
     * "96.0.4664.104"), or {@code defaultValue} when it cannot be read.
     */
    public static int getWebViewMajorVersion(int defaultValue) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return defaultValue;
        }
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info == null || info.versionName == null) {
                return defaultValue;
            }
            String versionName = info.versionName;
            int dot = versionName.indexOf('.');
            return Integer.parseInt(dot < 0 ? versionName : versionName.substring(0, dot));
        } catch (RuntimeException e) {
            LOG.w("Cannot read WebView version", e);
            return defaultValue;
        }
    }
}
