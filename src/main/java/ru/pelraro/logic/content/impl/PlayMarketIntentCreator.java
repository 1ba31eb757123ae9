package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.utils.InstallationChecker;
import ru.pelraro.utils.IntentUtils;

/**
 * Builds a view Intent for an app's store page. It uses the native store link template when the
 * store app is installed or market links are supported, and the web template otherwise.
 */
public class PlayMarketIntentCreator {
    private final Context appContext;

    public PlayMarketIntentCreator(Context appContext) {
        // Only the application context is kept, so the creator does not hold on to an activity.
        this.appContext = appContext.getApplicationContext();
    }

    private static String formatLink(String link, String packageName) {
        // The template must hold one format specifier, such as %s, which String.format replaces
        // with the package name.
        return String.format(link, packageName);
    }

    private String buildMarketLink(String packageName) {
        final Context context = appContext;
        if (InstallationChecker.isPlayMarketInstalled(context) || InstallationChecker.isMarketLinkSupported(context)) {
            return formatLink(context.getString(R.string.play_market_native_link_template), packageName);
        }

        return formatLink(context.getString(R.string.play_market_web_link_template), packageName);
    }

    public Intent createIntent(String packageName) {
        String link = buildMarketLink(packageName);
        return IntentUtils.createViewIntent(link);

    }

}
