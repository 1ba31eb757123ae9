package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Serves the letter page's request for the quote-collapsing script from the app's assets, where
 * the script ships.
 */
@LogConfig(logLevel = Level.D, logTag = "WebViewSquashQuotesDownloader")
public class WebViewSquashQuotesDownloader {

    private static final Log LOG = Log.getLog(WebViewSquashQuotesDownloader.class);

    static final String SCRIPT_ASSET = "squash-quotes-button_compressed.js";

    public boolean canDownload(String url) {
        return url != null && url.endsWith("/" + SCRIPT_ASSET);
    }

    /**
     * Null when the asset is missing, which lets the web view try the URL itself.
     */
    @Nullable
    public WebResourceResponse download(Context context) {
        try {
            InputStream script = context.getAssets().open(SCRIPT_ASSET);
            return new WebResourceResponse("application/javascript", "UTF-8", script);
        } catch (IOException e) {
            LOG.w("No asset " + SCRIPT_ASSET, e);
            return null;
        }
    }
}
