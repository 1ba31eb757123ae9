/*
 * Mutable record of the header and notification type that currently hold the shared notification
 * slot; SendMailService touches it only while synchronized on the instance, and clear() frees the
 * slot record.
 */
package ru.pelraro.logic.sendmessage;

public class SendMessageNotificationInfo {
    private NotificationHeader header;
    private NotificationType type;

    public void clear() {
        header = null;
        type = null;
    }

    public NotificationType getType() {
        return type;
    }

    /**
     * A match needs both login and unique message id to be equal, and is false whenever no header
     * is set.
     */
    public boolean isCurrentNotification(String uniqueHeaderPart, String login) {
        return header != null
                && header.getLogin().equals(login)
                && header.getUniqMessageId().equals(uniqueHeaderPart);
    }

    public boolean hasHeader() {
        return header != null;
    }

    public void setHeader(NotificationHeader currentNotificationHeader) {
        this.header = currentNotificationHeader;
    }

    public void setType(NotificationType currentNotificationType) {
        this.type = currentNotificationType;
    }
}
