/*
 * Builds the ongoing notification shown while a message or draft waits to be sent. Unlike the
 * sending variant, it always starts a fresh builder on the sending channel and shows no progress
 * bar. It adds a retry action after the base actions. The result is wrapped in a big-text style
 * with the login as the summary.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderWaitingType extends NotificationBuilder {

    private static final long serialVersionUID = -2830911065197272533L;

    @Override
    Notification build(Context context, NotificationType type, NotificationHeader notificationHeader, NotificationContext notificationContext, int notificationId) {
        String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar_send);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        int title = notificationContext.isDraft() ? R.string.notification_waiting_for_send_draft : R.string.notification_waiting_for_send;
        notificationBuilder.setContentTitle(context.getString(title));
        // The sub text is computed once and used for both the collapsed text and the expanded big
        // text.
        CharSequence contentText = getNotificationSubText(context, notificationHeader);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setOngoing(true);

        ArrayList<NotificationAction> actions = getBaseActions(notificationHeader);
        // RETRY is appended after the base actions, so it comes last in the action row.
        actions.add(NotificationAction.RETRY);
        addActionsToBuilder(context, type, notificationHeader, notificationBuilder, actions, notificationId);
        addTimeToNotification(notificationBuilder, notificationHeader.getSendParamsId());
        // Snapshot taken before the big-text style, used as the lock-screen public version.
        notificationBuilder.setPublicVersion(notificationBuilder.build());

        return new NotificationCompat.BigTextStyle(notificationBuilder)
                .setBigContentTitle(context.getString(title))
                .bigText(contentText)
                .setSummaryText(notificationHeader.getLogin())
                .build();
    }
}
