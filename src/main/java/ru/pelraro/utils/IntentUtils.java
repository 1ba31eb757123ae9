package ru.pelraro.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Intents that leave the app: links to view, and an app's page in the app store.
 */
@LogConfig(logTag = "IntentUtils")
public class IntentUtils {

    private static final Log LOG = Log.getLog(IntentUtils.class);
    private static final String PLAY_MARKET_PACKAGE = "com.android.vending";

    private IntentUtils() {
    }

    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Opens the app's page in the store app; where no store app takes the link and
     * {@code webFallback} is set, the store's web page is opened instead.
     *
     * @param newTask whether the page opens in a task of its own (needed outside an activity)
     */
    public static void openAppInMarket(Context context, String packageName, boolean newTask, boolean webFallback) {
        Uri marketUri = Uri.parse(String.format(context.getString(R.string.play_market_native_link_template), packageName));
        if (openMarketUri(context, marketUri, newTask) || !webFallback) {
            return;
        }
        Uri webUri = Uri.parse(String.format(context.getString(R.string.play_market_web_link_template), packageName));
        start(context, new Intent(Intent.ACTION_VIEW, webUri), newTask);
    }

    public static void openMarketPackage(Context context, String packageName, boolean newTask) {
        openAppInMarket(context, packageName, newTask, true);
    }

    /**
     * Opens a store link, in the store app when it is installed.
     *
     * @return whether some app took the link
     */
    public static boolean openMarketUri(Context context, Uri uri, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (InstallationChecker.isPlayMarketInstalled(context)) {
            intent.setPackage(PLAY_MARKET_PACKAGE);
        }
        return start(context, intent, newTask);
    }

    private static boolean start(Context context, Intent intent, boolean newTask) {
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LOG.w("No activity for " + intent.getData(), e);
            return false;
        }
    }
}
