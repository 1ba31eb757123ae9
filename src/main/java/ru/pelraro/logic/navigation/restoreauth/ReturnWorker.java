/*
 * Posts a reminder to finish an abandoned sign-in or registration when a restore point is stored.
 * Each run builds a SessionRestoreHelper and loads the point from its shared preferences. When one
 * is found, it posts a notification whose tap opens the splash screen with the point attached,
 * then clears the stored point. The worker reports success every time, with or without a point.
 */
package ru.pelraro.logic.navigation.restoreauth;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import com.my.mail.R;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * Brings the user back to an unfinished sign-in or registration: when it runs and a restore point
 * is saved (SessionRestoreHelper), it posts the restore notification, which opens the splash screen
 * with the point's params, and forgets the point so it is offered once.
 */
public class ReturnWorker extends SafeDependenciesWorker {

    /**
     * Tag and id together identify the notification, so a later run replaces a restore
     * notification still showing instead of adding a second one.
     */
    static final String NOTIFICATION_TAG = "restore_auth";
    static final int NOTIFICATION_ID = 1;
    /**
     * The splash screen starts the restore flow when its intent has this extra.
     */
    static final String EXTRA_PROXY_AUTH_RESTORE_PARAMS = "proxy_auth_restore_params";

    public ReturnWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParameters,
                        Provider<ConfigurationRepository> configurationRepository,
                        Provider<MailAppAnalytics> analytics, SafetyDependenciesProvider safetyDependencies) {
        super(appContext, workerParameters, analytics, safetyDependencies);
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Context context = getApplicationContext();
        // A fresh helper per run; it reads the same preferences file that
        // SessionRestoreHelper.save writes to.
        SessionRestoreHelper restoreHelper = new SessionRestoreHelper(context);
        ReturnParams params = restoreHelper.load();
        if (params != null) {
            showRestoreNotification(context, params);
            // Cleared only after posting; a run that loads null, including for a stored point that
            // no longer deserializes, clears nothing.
            restoreHelper.clear();
        }
        return Result.success();
    }

    private void showRestoreNotification(Context context, ReturnParams params) {
        // The boolean extra sends the splash screen into the restore flow, and the params ride as
        // a Serializable that ReturnParams.fromIntent reads back; NEW_TASK is needed to start an
        // activity from a non-activity context.
        Intent intent = SplashScreenActivity.createIntent(context)
                .putExtra(EXTRA_PROXY_AUTH_RESTORE_PARAMS, true)
                .putExtra(ReturnParams.EXTRA_RETURN_PARAMS, params)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initInfoChannel();
        // NOTIFICATION_ID doubles as the PendingIntent request code, and auto-cancel drops the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.getInfoChannelId())
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.restore_auth_notification_title))
                .setContentText(context.getString(R.string.restore_auth_notification_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntentUtils.getPendingIntentFlags(false)));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder.build());
    }
}
