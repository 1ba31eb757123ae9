package ru.pelraro.imageloader.cmd;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Downloads an image outside any session, for images that need no account. When the response
 * gives no expiry, the image is valid for expireDateOverride seconds.
 */
public class LoadPreviewCommandWithoutCookie extends LoadPreviewCommand {

    private final int expireDateOverride;

    public LoadPreviewCommandWithoutCookie(Context context, Params params, int expireDateOverride) {
        this(new ByteArrayOutputStream(), context, params, expireDateOverride);
    }

    public LoadPreviewCommandWithoutCookie(OutputStream outputStream, Context context, Params params, int expireDateOverride) {
        super(outputStream, context, params);
        this.expireDateOverride = expireDateOverride;
    }

    @Override
    protected boolean needSession() {
        return false;
    }

    @Override
    protected Date getDefaultExpiredDate() {
        return new Date(System.currentTimeMillis() + expireDateOverride * 1000L);
    }
}
