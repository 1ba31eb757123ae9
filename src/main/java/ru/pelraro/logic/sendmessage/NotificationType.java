/*
 * Maps each notification state to the builder that renders it. buildNotification delegates to that
 * builder and passes the constant itself, so the builder knows which state it is handling. ERROR
 * and SKIPPABLE_ERROR each hold their own instance of the error builder, and SENT and LOGOUT each
 * hold an empty builder.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

public enum NotificationType {

    ERROR(new NotificationBuilderErrorType()),
    SKIPPABLE_ERROR(new NotificationBuilderErrorType()),
    SENDING(new NotificationBuilderSendingType()),
    WAITING(new NotificationBuilderWaitingType()),
    SENT(new NotificationBuilderEmpty()),
    LOGOUT(new NotificationBuilderEmpty()),
    OUTDATED(new NotificationBuilderOutdatedType());

    private NotificationBuilder mNotificationBuilder;

    NotificationType(NotificationBuilder notificationBuilder) {
        mNotificationBuilder = notificationBuilder;
    }

    public Notification buildNotification(Context context, NotificationHeader notificationHeader, NotificationContext notificationContext, int notificationId) {
        return getNotificationBuilder().build(context, this, notificationHeader, notificationContext, notificationId);
    }

    protected NotificationBuilder getNotificationBuilder() {
        return mNotificationBuilder;
    }

}
