/*
 * Fetches scripts for a web view over a plain HttpURLConnection. canDownload checks the URL
 * against the whole pattern. download opens a connection with fixed connect and read timeouts,
 * accepts only a 200 answer, reads the body fully into memory and serves it as UTF-8 JavaScript.
 * Any other status or an I/O failure gives null, and finally disconnects the connection whenever
 * one was opened.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Fetches the scripts an AMP letter needs (the URLs the pattern matches) for the web view. A
 * script that cannot be fetched gives null, which the client takes as AMP having failed.
 */
@LogConfig(logLevel = Level.D, logTag = "WebViewJavascriptDownloader")
public class WebViewJavascriptDownloader {

    private static final Log LOG = Log.getLog(WebViewJavascriptDownloader.class);
    // the limits of the app's other requests (NetworkServiceFactory)
    private static final int CONNECT_TIMEOUT_MILLIS = 30_000;
    private static final int READ_TIMEOUT_MILLIS = 60_000;

    private final Pattern pattern;
    private final Context context;

    public WebViewJavascriptDownloader(Pattern pattern, Context context) {
        this.pattern = pattern;
        this.context = context.getApplicationContext();
    }

    public boolean canDownload(String url) {
        // Null is refused before the matcher, which would throw on it; the pattern must match the
        // entire URL, not a part of it.
        return url != null && pattern.matcher(url).matches();
    }

    @Nullable
    public WebResourceResponse download(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in null through the catch below.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            // getResponseCode sends the request and waits for the status; any final code other
            // than 200, including 204, is refused, and the second call in the log reuses the
            // status already read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LOG.w("Script " + url + " answered " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // Copies in 8 KB chunks until read returns -1; holding the whole script in memory
                // lets the stream and the connection close before the web view reads it.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            }
            // The response is labelled UTF-8 whatever charset the server declared, and the web
            // view decodes the script with that label.
            return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(bytes.toByteArray()));
        } catch (IOException e) {
            LOG.w("Unable to fetch script " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs after the early null, the caught failure and the normal return; connection
                // stays null only when building the URL or opening it threw.
                connection.disconnect();
            }
        }
    }
}
