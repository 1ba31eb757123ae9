/*
 * Builds the ongoing progress notification shown while a message or draft is being sent. When the
 * context carries an existing compat builder, that builder is reused and only its icon, texts,
 * progress and time are refreshed. Otherwise a new builder is made on the sending channel and the
 * base actions are attached to it once. The result is wrapped in a big-text style with the account
 * login as the summary.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderSendingType extends NotificationBuilder {

    private static final long serialVersionUID = 2380277603714484013L;

    @Override
    Notification build(Context context, NotificationType type, NotificationHeader notificationHeader, NotificationContext notificationContext, int notificationId) {
        int notificationTitle = notificationContext.isDraft() ? R.string.mapp_save_draft_progress : R.string.notification_sending_message;
        NotificationCompat.Builder notificationBuilder;
        // Reusing the caller's builder lets each progress update edit the same notification, and
        // the actions are attached only when a new builder is made.
        if (notificationContext.getNotificationBuilder() == null) {
            String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            addActionsToBuilder(context, type, notificationHeader, notificationBuilder, getBaseActions(notificationHeader), notificationId);
        } else {
            notificationBuilder = notificationContext.getNotificationBuilder();
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar_send);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        notificationBuilder.setContentTitle(context.getString(notificationTitle));
        notificationBuilder.setContentText(getNotificationSubText(context, notificationHeader));
        notificationBuilder.setOngoing(true);
        // Each progress update is posted again, so only the first post of this notification sounds
        // or vibrates.
        notificationBuilder.setOnlyAlertOnce(true);
        // With maxProgress 0, the default in NotificationContext, the bar is indeterminate; with
        // max 100 and current 40 it shows a bar 40% full.
        notificationBuilder.setProgress(notificationContext.getMaxProgress(), notificationContext.getCurrentProgress(), notificationContext.getMaxProgress() == 0);
        addTimeToNotification(notificationBuilder, notificationHeader.getSendParamsId());

        // The public version is a snapshot taken before the big-text style is applied, and it is
        // shown in place of the full notification on a secure lock screen.
        notificationBuilder.setPublicVersion(notificationBuilder.build());

        return new NotificationCompat.BigTextStyle(notificationBuilder)
                .setBigContentTitle(context.getString(notificationTitle))
                .bigText(getNotificationSubText(context, notificationHeader))
                .setSummaryText(notificationHeader.getLogin())
                .build();
    }
}
