/*
 * Keeps update bookkeeping in the default shared preferences: how many times the update dialog was
 * counted and when, which flow type an update was started with, and when the new version appeared.
 * Static helpers work on the same keys given only a Context, so success can be recorded without a
 * manager instance. Instance methods use the rule, which a subclass sets, to label analytics
 * events and to choose between the cancel and not-now events.
 */
package ru.pelraro.logic.appupdates;

import ru.pelraro.config.Configuration.AppUpdateRule;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;

public abstract class BaseAppUpdateManager implements AppUpdateManager {

    private static final String SHARED_PREFS_UPDATE_FLOW_NAME = "start_update_app_flow";
    private static final String SHARED_PREFS_DIALOG_SHOW_COUNT = "show_update_dialog_count";
    private static final String SHARED_PREFS_LAST_DIALOG_SHOW_TIME = "last_show_update_dialog_time";
    private static final String SHARED_PREFS_TIME_NEW_APP_VERSION = "time_new_app_version";

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Rule matched for this manager, set by a subclass; while it is null, analytics report the
     * rule name as "unknown".
     */
    @Nullable
    AppUpdateRule rule;

    /**
     * These are the same default preferences the static helpers open, so instance and static code
     * share every key.
     */
    BaseAppUpdateManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStartUpdateFlow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SHARED_PREFS_UPDATE_FLOW_NAME, "");
    }

    /**
     * Always resets the dialog counters. Only when a flow name was saved does it send the success
     * event and clear the name, so one saved flow yields one success event.
     */
    public static void handleUpdateSuccess(Context context) {
        resetUpdateDialogState(context);
        if (!TextUtils.isEmpty(getStartUpdateFlow(context))) {
            MailAppDependencies.analytics(context).sendAnalyticAppUpdateSuccess();
            clearStartUpdateFlow(context);
        }
    }

    /**
     * Zeroes both the dialog count and the last-show time, so dialog limits start fresh for the
     * next update.
     */
    private static void resetUpdateDialogState(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(SHARED_PREFS_DIALOG_SHOW_COUNT, 0L)
                .putLong(SHARED_PREFS_LAST_DIALOG_SHOW_TIME, 0L)
                .apply();
    }

    /**
     * An empty string, rather than a removed key, marks that no update flow is pending; readers
     * treat "" as none.
     */
    private static void clearStartUpdateFlow(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(SHARED_PREFS_UPDATE_FLOW_NAME, "")
                .apply();
    }

    public long getLastShowUpdateDialogTime() {
        return preferences.getLong(SHARED_PREFS_LAST_DIALOG_SHOW_TIME, 0L);
    }

    public long getShowUpdateDialogCount() {
        return preferences.getLong(SHARED_PREFS_DIALOG_SHOW_COUNT, 0L);
    }

    @Keep
    public Context getContext() {
        return context;
    }

    @Keep
    protected String getRuleName() {
        return rule != null? rule.getName() : "unknown";
    }

    public String getUpdateFlow() {
        return preferences.getString(SHARED_PREFS_UPDATE_FLOW_NAME, "");
    }

    /**
     * Returns 0 when the key has never been stored.
     */
    long getTimeNewAppVersion() {
        return preferences.getLong(SHARED_PREFS_TIME_NEW_APP_VERSION, 0L);
    }

    int getAppVersionCode() {
        return 38922;
    }

    /**
     * Reads the current count and writes count + 1 together with the current time in one edit, so
     * 2 becomes 3. apply() saves asynchronously.
     */
    void incrementUpdateDialogCount() {
        preferences.edit()
                .putLong(SHARED_PREFS_DIALOG_SHOW_COUNT, getShowUpdateDialogCount() + 1L)
                .putLong(SHARED_PREFS_LAST_DIALOG_SHOW_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * Stores the rule's flow name, for example "FLEXIBLE_BG". With no rule it stores "", which
     * getUpdateFlow callers and handleUpdateSuccess read as no update started.
     */
    public void saveStartUpdateFlow() {
        preferences.edit()
                .putString(SHARED_PREFS_UPDATE_FLOW_NAME,
                        (this.rule != null)? rule.getFlowType().name() : "")
                .apply();
    }

    public void onReinstallClicked() {
        MailAppDependencies.analytics(getContext())
                .sendAnalyticClickReinstallApp(getRuleName(), getShowUpdateDialogCount());
    }

    public void onUpdateButtonClicked() {
        MailAppDependencies.analytics(getContext())
                .sendAnalyticOnClickAppUpdateButton(getRuleName(), getShowUpdateDialogCount());
    }

    /**
     * An IMMEDIATE rule sends the cancel event; any other flow type, or no rule, sends the not-now
     * event.
     */
    public void onNotNowClicked() {
        if (this.rule != null && this.rule.getFlowType() == AppUpdateFlowType.IMMEDIATE) {
            MailAppDependencies.analytics(getContext())
                    .sendAnalyticOnCancelAppUpdate(getRuleName(), getShowUpdateDialogCount());
        } else {
            MailAppDependencies.analytics(getContext())
                    .sendAnalyticOnNotNowAppUpdate(getRuleName(), getShowUpdateDialogCount());
        }
    }
}
