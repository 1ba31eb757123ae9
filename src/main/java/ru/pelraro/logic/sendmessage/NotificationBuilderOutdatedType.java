/*
 * Builds an informational notification for a message waiting for approval, on the info channel.
 * The text lists the recipients and subject. Tapping opens the cancel-with-edit intent and
 * dismisses the notification, and no action buttons are added.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderOutdatedType extends NotificationBuilder {

	private static final long serialVersionUID = -5914402968391261062L;

	@Override
	Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int notificationId) {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
				NotificationChannelsCompat.from(context).getInfoChannelId());
		final String title = context.getResources().getString(R.string.waiting_for_approval);
		CharSequence subtext = getNotificationSubText(context, header);
		builder.setSmallIcon(R.drawable.ic_status_bar_error);
		builder.setContentTitle(title);
		builder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
		builder.setContentText(subtext);
		builder.setAutoCancel(true);
		// The action is created only to take its PendingIntent as the tap target; the button
		// itself is never added.
		builder.setContentIntent(NotificationAction.CANCEL_WITH_EDIT.create(context, header, notificationType, notificationId).getActionIntent());
		return builder.build();
	}
}
