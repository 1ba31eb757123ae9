package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps the unread count the app's home screen widgets show, and asks the widgets of this app to
 * redraw when it changes.
 */
@LogConfig(logTag = "AppWidgetHelper")
public class AppWidgetHelper {

    private static final Log LOG = Log.getLog(AppWidgetHelper.class);

    private static final String PREFS_NAME = "app_widget";
    private static final String KEY_UNREAD_COUNT = "unread_count";
    public static final String EXTRA_UNREAD_COUNT = "ru.pelraro.widget.extra_unread_count";

    private AppWidgetHelper() {
    }

    public static void updateUnreadCount(Context context, int unreadCount) {
        saveUnreadCount(context, unreadCount);
        updateWidgets(context);
    }

    /**
     * Takes the total counted anew, e.g. after an account was removed.
     */
    public static void recalculateCounters(Context context, int totalUnreadCount) {
        LOG.d("Recalculated unread count " + totalUnreadCount);
        updateUnreadCount(context, totalUnreadCount);
    }

    public static void clearCounter(Context context) {
        updateUnreadCount(context, 0);
    }

    public static int getUnreadCount(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_UNREAD_COUNT, 0);
    }

    /**
     * Sends the update broadcast, with the kept count, to each widget provider of this app that
     * has widgets on the home screen.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        int unreadCount = getUnreadCount(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (provider == null || !context.getPackageName().equals(provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    .putExtra(EXTRA_UNREAD_COUNT, unreadCount);
            context.sendBroadcast(intent);
        }
    }

    private static void saveUnreadCount(Context context, int unreadCount) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_UNREAD_COUNT, unreadCount)
                .apply();
    }
}
