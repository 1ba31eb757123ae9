package ru.pelraro.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's notifications about mail: error notifications per account (and folder), and the
 * new-mail notifications, which are posted under the account as tag, with the hash of the message
 * id as id, and one summary per account. Clearing removes the stored pushes through the
 * {@link NotificationCleanerFactory cleaners} off the main thread, and they call back here to
 * take the notifications off the bar.
 */
@LogConfig(logTag = "NotificationHandler")
public class NotificationHandler implements NotificationUpdater {

    private static final Log LOG = Log.getLog(NotificationHandler.class);

    public static final int SUMMARY_NOTIFICATION_ID = 0;
    private static final String ERROR_TAG_PREFIX = "error:";
    private static final ExecutorService CLEANER_EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;

    private NotificationHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationHandler from(Context context) {
        return new NotificationHandler(context);
    }

    public static int getMessageNotificationId(String messageId) {
        return messageId == null ? 0 : messageId.hashCode();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * One error notification per account and folder (0 for the account itself); a newer one of
     * the same account and folder replaces it. Tapping it opens the app.
     */
    public void showErrorNotification(String title, String message, String account, long folderId) {
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initInfoChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.getInfoChannelId())
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntentUtils.getPendingIntentFlags(false)));
        }
        getNotificationManager().notify(ERROR_TAG_PREFIX + account, (int) folderId, builder.build());
    }

    /**
     * Takes all error notifications of the account off the bar.
     */
    public void clearErrorNotification(String account) {
        String tag = ERROR_TAG_PREFIX + account;
        for (StatusBarNotification notification : getActiveNotifications()) {
            if (tag.equals(notification.getTag())) {
                getNotificationManager().cancel(tag, notification.getId());
            }
        }
    }

    public void clearNotification(ClearNotificationParams params) {
        runCleaner(new NotificationCleanerFactory(context, this).getCleaner(params));
    }

    /**
     * The mail was answered from its notification: its push and notification go.
     */
    public void closeNotificationWithSmartReply(String account, String mailId) {
        runCleaner(new NotificationCleanerFactory(context, this).getCleaner(account, mailId));
    }

    /**
     * Posts the shown mail notifications again, so that a change of the privacy settings (what
     * the lock screen shows) applies to them.
     */
    public void refreshNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        for (StatusBarNotification shown : getActiveNotifications()) {
            String tag = shown.getTag();
            if (tag == null || tag.startsWith(ERROR_TAG_PREFIX)) {
                continue;
            }
            Notification.Builder builder = Notification.Builder.recoverBuilder(context, shown.getNotification());
            builder.setOnlyAlertOnce(true);
            getNotificationManager().notify(tag, shown.getId(), builder.build());
        }
    }

    @Override
    public void hideSummaryNotification(String profileId) {
        getNotificationManager().cancel(profileId, SUMMARY_NOTIFICATION_ID);
    }

    @Override
    public void updateNotificationsBar(String profileId, List<NewMailPush> removedPushes, boolean alert) {
        for (NewMailPush push : removedPushes) {
            getNotificationManager().cancel(profileId, getMessageNotificationId(push.getMessageId()));
        }
        if (!hasMessageNotifications(profileId)) {
            hideSummaryNotification(profileId);
        }
    }

    @Override
    public void updateNotificationBarSilently(String profileId, List<NewMailPush> removedPushes) {
        updateNotificationsBar(profileId, removedPushes, false);
    }

    private boolean hasMessageNotifications(String profileId) {
        for (StatusBarNotification notification : getActiveNotifications()) {
            if (profileId.equals(notification.getTag()) && notification.getId() != SUMMARY_NOTIFICATION_ID) {
                return true;
            }
        }
        return false;
    }

    private StatusBarNotification[] getActiveNotifications() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new StatusBarNotification[0];
        }
        return getNotificationManager().getActiveNotifications();
    }

    private void runCleaner(final NotificationCleaner cleaner) {
        CLEANER_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cleaner.clear();
                } catch (Exception e) {
                    LOG.e("Cannot clear notifications with " + cleaner, e);
                }
            }
        });
    }
}
