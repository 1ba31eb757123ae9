/*
 * Immutable value holding what SignalIndicator needs to post one notification: its id, small icon
 * resource, content text and title.
 */
package ru.pelraro.util.signal_indicator;

public class SignalNotification {
    private final int notificationId;
    private final int smallIconId;
    private final String contentText;
    private final String titleText;

    /**
     * No argument is checked, and null strings reach the notification builder as they are.
     */
    public SignalNotification(int notificationId, int smallIconId, String contentText, String titleText) {
        this.notificationId = notificationId;
        this.smallIconId = smallIconId;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    public String getTitleText() {
        return titleText;
    }
}
