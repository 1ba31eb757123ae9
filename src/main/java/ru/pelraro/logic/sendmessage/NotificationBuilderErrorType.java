/*
 * Builds the notification shown when sending fails. The title depends on whether the message is a
 * draft. The text is the custom error when one is set, and otherwise the recipients and subject.
 * When authorization failed, tapping opens the access check and no action buttons are added. In
 * other cases the tap target depends on whether the error came from the network or can be retried,
 * and the actions are attached. The finished notification uses a big-text style and also has a
 * public copy.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderErrorType extends NotificationBuilder {

	private static final long serialVersionUID = 5078537493954232536L;

	@Override
	Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int notificationId) {
		final String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
		builder.setSmallIcon(R.drawable.ic_status_bar_error);
		builder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
		final int title = notificationContext.isDraft() ? R.string.notification_draft_sending_error : R.string.notification_sending_error;
		CharSequence subtext = TextUtils.isEmpty(notificationContext.getNotificationCustomError()) ? getNotificationSubText(context, header) : notificationContext.getNotificationCustomError();
		builder.setContentTitle(context.getString(title));
		builder.setContentText(subtext);
		builder.setSubText(header.getLogin());

		List<NotificationAction> actionList = new ArrayList<>(getBaseActions(header));

		if (!notificationContext.isRetryable()) {
			actionList.add(NotificationAction.RETRY);
		}
		// In the no-auth branch, tapping leads to the access check and removes the notification,
		// and no buttons are attached.
		if(notificationContext.isNoAuth()) {
			builder.setContentIntent(createOnNoAuthIntent(context, header.getLogin()));
			builder.setAutoCancel(true);
		} else {
			// A network error takes priority: the tap retries, even if the error can also be
			// retried.
			if (notificationContext.isNetworkError()) {
				builder.setContentIntent(
					NotificationAction.RETRY.create(context, header, notificationType, notificationId).getActionIntent());
			} else if (notificationContext.isRetryable()) {
				builder.setContentIntent(
					NotificationAction.CANCEL_WITH_EDIT.create(context, header, notificationType, notificationId).getActionIntent());
			}
			addActionsToBuilder(context, notificationType, header, builder, actionList, notificationId);
		}

		addTimeToNotification(builder, header.getSendParamsId());

		// The public version is built before the big-text style is applied, so it holds only the
		// plain title and text.
		builder.setPublicVersion(builder.build());

		final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
		style.setBigContentTitle(context.getString(title));
		style.bigText(subtext);
		style.setSummaryText(header.getLogin());
		return style.build();
	}
}
