/*
 * Serves as the common base for the sending-status notification builders, which put the
 * notification together in their build method. The shared helpers pick the base action buttons
 * from the send type, attach actions to both the phone and wearable views, and turn the send id
 * into an ordering timestamp. They also create the tap intent for failed authorization and build
 * the recipients-and-subject text. The recipient text reads To, Cc and Bcc in that order and keeps
 * only tokens that carry an address.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

abstract class NotificationBuilder implements Serializable {

	private static final long serialVersionUID = -2268530839664732575L;

	abstract Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int notificationId);

	void addActionsToBuilder(Context context, NotificationType notificationType,
	                         NotificationHeader header, NotificationCompat.Builder builder, List<NotificationAction> actionList, int notificationId) {
		final NotificationCompat.WearableExtender wearableNotification = new NotificationCompat.WearableExtender();
		for (NotificationAction action : actionList) {
			builder.addAction(action.create(context, header, notificationType, notificationId));
			// Calls create a second time, so the wearable extender gets its own Action object
			// rather than the one already added to the phone notification.
			wearableNotification.addAction(action.create(context, header, notificationType, notificationId));
		}
		builder.extend(wearableNotification);
	}

	/**
	 * A larger send id gives an earlier time: send id 5 gives Integer.MAX_VALUE - 5 = 2147483642.
	 * The time is hidden, so it only orders the notifications.
	 */
	void addTimeToNotification(NotificationCompat.Builder builder, long sendId) {
		builder.setWhen(Integer.MAX_VALUE - sendId);
		builder.setShowWhen(false);
	}

	/**
	 * Uses the login's hash as the request code, so each account gets its own intent. The intent
	 * opens the splash screen with the "check_access" action and the login as an extra, in a new
	 * task.
	 */
	PendingIntent createOnNoAuthIntent(Context context, String login) {
		return PendingIntent.getActivity(context, login.hashCode(), SplashScreenActivity.createIntent(context)
				.setAction("check_access")
				.putExtra("account_login", login)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.setPackage(context.getPackageName()), PendingIntentUtils.updateMutabilityFlag(false) | PendingIntent.FLAG_ONE_SHOT);
	}

	/**
	 * A REDIRECT send gets a plain cancel; every other send type gets cancel with edit.
	 */
	ArrayList<NotificationAction> getBaseActions(NotificationHeader header) {
		final ArrayList<NotificationAction> list = new ArrayList<>();
		if (header.getSendMessageType() == SendMessageType.REDIRECT) {
			list.add(NotificationAction.CANCEL);
		} else {
			list.add(NotificationAction.CANCEL_WITH_EDIT);
		}
		return list;
	}

	/**
	 * Example: with recipients a, b and c, the text is "a" followed by the and_more string
	 * formatted with "2". With no recipients, the text is empty.
	 */
	CharSequence getNotificationSubText(Context context, NotificationHeader persistParams) {
		final List<String> to = getRecipientAddresses(persistParams);

		final String subject = persistParams.getSubject();
		String notificationText = "";
		if (to.size() > 0) {
			notificationText += to.get(0);
		}
		if (to.size() > 1) {
			notificationText += " " + context.getString(R.string.and_more, String.valueOf(to.size() - 1));
		}
		final String subjectText = TextUtils.isEmpty(subject) ? context.getString(R.string.mailbox_mailmessage_empty_subject) : subject;
		// Both parts are HTML-escaped before Html.fromHtml, so an address such as "<x@y>" shows as
		// it is typed instead of being read as markup.
		return Html.fromHtml(context.getString(R.string.notification_multiple_line, TextUtils.htmlEncode(notificationText),
				TextUtils.htmlEncode(subjectText)));
	}

	private List<String> parseAddresses(String to) {
		final List<String> accountNames = new ArrayList<>();
		if (!TextUtils.isEmpty(to)) {
			for (Rfc822Token rfc822Token : Rfc822Tokenizer.tokenize(to)) {
				if (rfc822Token.getAddress() != null) {
					// Stores the token's full toString form, display name included, not only the
					// address.
					accountNames.add(rfc822Token.toString());
				}
			}
		}
		return accountNames;
	}

	private List<String> getRecipientAddresses(NotificationHeader header) {
		final List<String> to = new ArrayList<>();
		if (!TextUtils.isEmpty(header.getTo())) {
			to.addAll(parseAddresses(header.getTo()));
		}
		if (!TextUtils.isEmpty(header.getCc())) {
			to.addAll(parseAddresses(header.getCc()));
		}
		if (!TextUtils.isEmpty(header.getBcc())) {
			to.addAll(parseAddresses(header.getBcc()));
		}
		return to;
	}
}
