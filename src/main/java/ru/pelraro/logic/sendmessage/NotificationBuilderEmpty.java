/*
 * Makes no notification at all: build always returns null.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

public class NotificationBuilderEmpty extends NotificationBuilder {

	private static final long serialVersionUID = -5645292530819473763L;

	@Override
	Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int notificationId) {
		return null;
	}
}
