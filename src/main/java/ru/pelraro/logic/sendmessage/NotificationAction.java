/*
 * Builds the buttons shown on message-sending notifications. Each constant makes a one-shot
 * PendingIntent for a service in this app's own package, and wraps it in a
 * NotificationCompat.Action with an icon and a label. The cancel variants carry the message id,
 * send parameters id, notification type, account, notification id and send type. The retry variant
 * carries only the type, account and notification id.
 */
package ru.pelraro.logic.sendmessage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "NotificationAction")
public enum NotificationAction {
	CANCEL_WITH_EDIT() {
		@Override
		NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int notificationId) {
			// The request code is the hash of the unique message id, so notifications for
			// different messages get separate intents. These intents differ from CANCEL and RETRY
			// by their intent action, so they do not replace one another. FLAG_ONE_SHOT lets each
			// intent fire only once.
			final PendingIntent sendIntentCancelCancel = PendingIntent.getService(context, header.getUniqMessageId().hashCode(), new Intent("com.my.mail.EDIT_NEW_MAIL")
					.putExtra("sending_message_id", header.getUniqMessageId())
					.putExtra("params_id", header.getSendParamsId())
					.putExtra("notification_type", notificationType)
					.putExtra("account", header.getLogin())
					.putExtra("notification_id", notificationId)
					.putExtra("extra_send_type", header.getSendMessageType())
					.setPackage(context.getPackageName()), PendingIntentUtils.updateMutabilityFlag(false) | PendingIntent.FLAG_ONE_SHOT);
			Log.getLog(NotificationAction.class).d("EmptyLogin cancel with edit action, login: " + header.getLogin());
			return new NotificationCompat.Action.Builder(R.drawable.ic_notification_cancel, context.getString(R.string.notification_action_cancel),
					sendIntentCancelCancel)
					.build();
		}
	}, CANCEL() {
		@Override
		NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int notificationId) {
			// Same extras and request code as CANCEL_WITH_EDIT, but a different intent action.
			// Setting the package keeps delivery inside this app.
			final PendingIntent sendIntentCancelCancel = PendingIntent.getService(context, header.getUniqMessageId().hashCode(), new Intent("com.my.mail.CANCEL_MAIL")
					.putExtra("sending_message_id", header.getUniqMessageId())
					.putExtra("params_id", header.getSendParamsId())
					.putExtra("notification_type", notificationType)
					.putExtra("account", header.getLogin())
					.putExtra("notification_id", notificationId)
					.putExtra("extra_send_type", header.getSendMessageType())
					.setPackage(context.getPackageName()), PendingIntentUtils.updateMutabilityFlag(false) | PendingIntent.FLAG_ONE_SHOT);
			return new NotificationCompat.Action.Builder(R.drawable.ic_notification_cancel, context.getString(R.string.notification_action_cancel),
					sendIntentCancelCancel)
					.build();
		}
	}, RETRY() {
		@Override
		NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int notificationId) {
			// Carries no message or send parameters ids, so the retry service works from the
			// account and notification data alone.
			final PendingIntent sendIntentRetry = PendingIntent.getService(context, header.getUniqMessageId().hashCode(), new Intent("com.my.mail.RETRY_MAIL")
					.putExtra("notification_type", notificationType)
					.putExtra("account", header.getLogin())
					.putExtra("notification_id", notificationId)
					.setPackage(context.getPackageName()), PendingIntentUtils.updateMutabilityFlag(false) | PendingIntent.FLAG_ONE_SHOT);
			return new NotificationCompat.Action.Builder(R.drawable.ic_notification_try_again, context.getString(R.string.retry),
					sendIntentRetry)
					.build();
		}
	};

	/**
	 * Each constant implements this. Callers either add the result as a button or take its action
	 * intent as the notification's tap target.
	 */
	abstract NotificationCompat.Action create(Context context, NotificationHeader item, NotificationType notificationType, int notificationId);

}
