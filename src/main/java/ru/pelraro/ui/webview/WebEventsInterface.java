package ru.pelraro.ui.webview;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The page's events bridge ("MailRuWebviewInterface"): logs the events whose tag the configuration
 * selects, and tells the AMP listener when a tag reports that AMP rendering failed.
 */
@LogConfig(logLevel = Level.D, logTag = "WebEventsInterface")
public class WebEventsInterface {

    private static final Log LOG = Log.getLog(WebEventsInterface.class);

    /**
     * Hears that the AMP version of a mail failed and the plain one is to be shown.
     */
    public interface AmpListener {
        void onSomeStateRefresh();
    }

    private final MailWebViewEventsConfig config;
    @Nullable
    private final AmpListener ampListener;
    private final Handler mainHandler;

    public WebEventsInterface(Context context, MailWebViewEventsConfig config, @Nullable AmpListener ampListener) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.config = config;
        this.ampListener = ampListener;
    }

    /**
     * Called from the page's scripts, on a web view thread.
     */
    @JavascriptInterface
    @Keep
    public void sendEvent(String tag, String data) {
        if (tag == null) {
            return;
        }
        if (config.isWebViewLoggingEnabled() && config.getWebViewLogTagRegex().matcher(tag).matches()) {
            LOG.i("Web event " + tag + ": " + data);
        }
        if (ampListener != null && config.getAmpFallbackLogTags().contains(tag)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ampListener.onSomeStateRefresh();
                }
            });
        }
    }
}
