package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link outside the mail app. Holds the application context, so every start is a new task.
 */
public class ExternalLinkOpener {
    private final Context appContext;
    private final String url;

    public ExternalLinkOpener(Context context) {
        this(context.getApplicationContext(), null);
    }

    private ExternalLinkOpener(Context appContext, String url) {
        this.appContext = appContext;
        this.url = url;
    }

    public ExternalLinkOpener withUrl(String url) {
        return new ExternalLinkOpener(appContext, url);
    }

    /**
     * Opens the link in the app of the given package; when that app can't take it, in any app that can.
     */
    public void openInApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent inApp = new Intent(intent).setPackage(packageName);
        appContext.startActivity(inApp.resolveActivity(appContext.getPackageManager()) != null ? inApp : intent);
    }
}
