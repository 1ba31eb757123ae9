/*
 * Answers a web view's resource requests for a letter's inline images. canDownload screens a URL
 * against the given pattern. download builds LoadImageCommand params for that URL and login, runs
 * the command through the RequestArbiter located from the application context, and blocks on its
 * result. It then re-encodes the bitmap as PNG bytes wrapped in a WebResourceResponse. A missing
 * result, drawable or bitmap, an interruption or a failed command all end in null.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.utils.Locator;

/**
 * Serves the inline images of a letter (the URLs the pattern matches) to the web view: each is
 * loaded with the account's inline attachment downloader and handed over as PNG.
 */
@LogConfig(logLevel = Level.D, logTag = "WebViewInlineImagesDownloader")
public class WebViewInlineImagesDownloader {

    private static final Log LOG = Log.getLog(WebViewInlineImagesDownloader.class);

    private final Pattern pattern;
    private final Context context;

    public WebViewInlineImagesDownloader(Pattern pattern, Context context) {
        this.pattern = pattern;
        // Keeps the application context, so a downloader held longer than an activity does not
        // keep that activity alive; this context is what the command and the locator receive.
        this.context = context.getApplicationContext();
    }

    public boolean canDownload(String url) {
        // The whole URL must fit the pattern (matches, not find), so a pattern that fits only part
        // of it rejects it; null is refused before the matcher, which would throw on it.
        return url != null && pattern.matcher(url).matches();
    }

    /**
     * Loads synchronously on the calling (web view) thread; null lets the web view try the URL
     * itself.
     */
    @Nullable
    public WebResourceResponse download(String url, String login) {
        LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(url).setLogin(login).build(context);
        LoadImageCommand command = new LoadImageCommand(context, LoadImageCommand.Downloader.INLINE_ATTACH, params);
        try {
            // getOrThrow blocks this thread until the command finishes; an interruption and a
            // failed command arrive as the two checked exceptions caught below.
            LoadImageCommand.Result result = command.execute(Locator.locate(context, RequestArbiter.class)).getOrThrow();
            BitmapDrawable drawable = result == null ? null : result.getDrawable();
            if (drawable == null || drawable.getBitmap() == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value of 100; the decoded bitmap is
            // re-encoded whatever its original format, which matches the image/png type below.
            drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bytes);
            return new WebResourceResponse("image/png", "binary", new ByteArrayInputStream(bytes.toByteArray()));
        } catch (InterruptedException e) {
            // Throwing InterruptedException clears the thread's interrupt flag; setting it again
            // lets code further up the same thread still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            LOG.w("Unable to load inline image " + url, e);
            return null;
        }
    }
}
