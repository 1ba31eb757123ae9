package ru.pelraro.logic.sendmessage;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * What the sending of mails needs from the service that hosts it: its notifications, and whether
 * the user cancelled the sending of a mail.
 */
public interface SendMessageHost {

    /**
     * Takes down the notifications of these types shown for the mail (its unique part) of the
     * account; manually is set when the user dismissed them.
     */
    void dismissNotification(String uniqueHeaderPart, String accountLogin, boolean manually, NotificationType... types);

    void showNotificationForMessage(SendMessagePersistParamsImpl persistParams, NotificationType type,
                                    NotificationContext notificationContext);

    boolean isParamsIdCancelled(Long id);
}
